// Stand-in for the maker's UI kit (com.obvizo.gbuikit), which no package registry serves: a form
// text field with a title, an input box between two indicator icons, and an error line.
package com.obvizo.gbuikit.components.textfield;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState;
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field: its title above, the input between a left and a right indicator, a line under it
 * coloured by the field's state, and the error line below. Focus puts it in FOCUS; leaving it
 * gives COMPLETE (text) or INACTIVE (none); {@link #forceInputValidation()} puts it in ERROR with
 * the first failing validator's message. Editing an erroneous field clears the error.
 */
public class GBUITextField extends RelativeLayout implements GBUITextFieldState.OnStateChangedListener
{
	/** The validators of a field. */
	public static class InputValidators extends ArrayList<GBUIInputValidator>
	{
		/** Whether the text breaks any of the rules. */
		public boolean hasError(final String pText)
		{
			return firstFailing(pText) != null;
		}

		GBUIInputValidator firstFailing(final String pText)
		{
			for (final GBUIInputValidator validator : this)
			{
				if (!validator.isValid(pText))
				{
					return validator;
				}
			}
			return null;
		}
	}

	private static final int COLOR_INACTIVE = 0xFF9E9E9E;
	private static final int COLOR_FOCUS = 0xFF1976D2;
	private static final int COLOR_COMPLETE = 0xFF424242;
	private static final int COLOR_ERROR = 0xFFD32F2F;

	private final InputValidators mInputValidators = new InputValidators();
	private final List<TextWatcher> mTextWatcherQueue = new ArrayList<>();
	private GBUITextFieldState mStateController;
	private TextView mTitleView;
	private GBUIMatEditText mEditText;
	private ImageView mLeftIndicator;
	private ImageView mRightIndicator;
	private View mOverlayView;
	private View mUnderline;
	private TextView mHelperView;
	private boolean mHideHelperView;

	public GBUITextField(final Context pContext)
	{
		super(pContext);
		init();
	}

	public GBUITextField(final Context pContext, final AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
		init();
	}

	public GBUITextField(final Context pContext, final AttributeSet pAttrs, final int pDefStyle)
	{
		super(pContext, pAttrs, pDefStyle);
		init();
	}

	private void init()
	{
		final Context context = getContext();
		final LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mTitleView = new TextView(context);
		mTitleView.setVisibility(GONE);
		column.addView(mTitleView);

		final FrameLayout inputFrame = new FrameLayout(context);
		column.addView(inputFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		inputFrame.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mLeftIndicator = new ImageView(context);
		mLeftIndicator.setVisibility(GONE);
		row.addView(mLeftIndicator);
		mEditText = new GBUIMatEditText(context);
		row.addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		mRightIndicator = new ImageView(context);
		mRightIndicator.setVisibility(GONE);
		row.addView(mRightIndicator);
		mOverlayView = new View(context);
		mOverlayView.setVisibility(GONE);
		inputFrame.addView(mOverlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mUnderline = new View(context);
		column.addView(mUnderline, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Math.max(1, Math.round(context.getResources().getDisplayMetrics().density))));

		mHelperView = new TextView(context);
		mHelperView.setTextColor(COLOR_ERROR);
		mHelperView.setVisibility(GONE);
		column.addView(mHelperView);

		mStateController = new GBUITextFieldState(this);
		onStateChanged(GBUITextFieldState.States.INACTIVE);

		final EditText editText = mEditText.getEditText();
		editText.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus)
			{
				setState(GBUITextFieldState.States.FOCUS);
			}
			else if (!isError())
			{
				setState(restingState());
			}
		});
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
			{
				for (final TextWatcher watcher : new ArrayList<>(mTextWatcherQueue))
				{
					watcher.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
			{
				for (final TextWatcher watcher : new ArrayList<>(mTextWatcherQueue))
				{
					watcher.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(final Editable s)
			{
				if (isError())
				{
					setState(mEditText.getEditText().hasFocus() ? GBUITextFieldState.States.FOCUS : restingState());
				}
				if (!mEditText.isIndicatorsAutoVisibilityDisabled())
				{
					mRightIndicator.setVisibility(s.length() > 0 && mRightIndicator.getDrawable() != null ? VISIBLE : GONE);
				}
				for (final TextWatcher watcher : new ArrayList<>(mTextWatcherQueue))
				{
					watcher.afterTextChanged(s);
				}
			}
		});
	}

	private GBUITextFieldState.States restingState()
	{
		return getText().isEmpty() ? GBUITextFieldState.States.INACTIVE : GBUITextFieldState.States.COMPLETE;
	}

	private void setState(final GBUITextFieldState.States pState)
	{
		mStateController.setState(pState.ordinal());
	}

	@Override
	public void onStateChanged(final GBUITextFieldState.States pState)
	{
		final int color;
		switch (pState)
		{
			case FOCUS:
				color = COLOR_FOCUS;
				break;
			case COMPLETE:
				color = COLOR_COMPLETE;
				break;
			case ERROR:
				color = COLOR_ERROR;
				break;
			default:
				color = COLOR_INACTIVE;
				break;
		}
		mUnderline.setBackgroundColor(color);
		mTitleView.setTextColor(color);
		if (pState != GBUITextFieldState.States.ERROR)
		{
			mHelperView.setText(null);
		}
		mHelperView.setVisibility(!mHideHelperView && pState == GBUITextFieldState.States.ERROR
				&& !TextUtils.isEmpty(mHelperView.getText()) ? VISIBLE : GONE);
	}

	public GBUITextFieldState getStateController()
	{
		return mStateController;
	}

	public InputValidators getInputValidators()
	{
		return mInputValidators;
	}

	/**
	 * Checks the text against the validators: the first rule broken puts the field in ERROR with
	 * its message; with none broken the field leaves ERROR.
	 *
	 * @return whether the text passes every validator
	 */
	public boolean forceInputValidation()
	{
		final GBUIInputValidator failing = mInputValidators.firstFailing(getText());
		if (failing != null)
		{
			mHelperView.setText(failing.getErrorMessage());
			setState(GBUITextFieldState.States.ERROR);
			return false;
		}
		setError(false);
		return true;
	}

	public boolean isError()
	{
		return mStateController.getState() == GBUITextFieldState.States.ERROR;
	}

	public void setError(final boolean pError)
	{
		if (pError)
		{
			setState(GBUITextFieldState.States.ERROR);
		}
		else if (isError())
		{
			setState(mEditText.getEditText().hasFocus() ? GBUITextFieldState.States.FOCUS : restingState());
		}
	}

	public String getTitle()
	{
		return mTitleView.getText().toString();
	}

	public void setTitle(final String pTitle)
	{
		mTitleView.setText(pTitle);
		mTitleView.setVisibility(TextUtils.isEmpty(pTitle) ? GONE : VISIBLE);
	}

	public void setHint(final String pHint)
	{
		mEditText.getEditText().setHint(pHint);
	}

	public String getText()
	{
		return mEditText.getText();
	}

	/** Sets the text; a field not being edited shows COMPLETE or INACTIVE for it. */
	/** The same as {@link #setText(CharSequence)}, for the text's own type (a text property in Kotlin). */
	public void setText(final String pText)
	{
		setText((CharSequence) pText);
	}

	public void setText(final CharSequence pText)
	{
		mEditText.setText(pText);
		if (!isError() && !mEditText.getEditText().hasFocus())
		{
			setState(restingState());
		}
	}

	public GBUIMatEditText getEditText()
	{
		return mEditText;
	}

	public EditText getSimpleEditText()
	{
		return mEditText.getEditText();
	}

	/**
	 * Stops typing into the field: its input no longer takes focus, and taps land on the overlay
	 * view (see {@link #getOverlayView()}).
	 */
	public void disableSimpleEditText()
	{
		final EditText editText = mEditText.getEditText();
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setCursorVisible(false);
		mOverlayView.setVisibility(VISIBLE);
		mOverlayView.setClickable(true);
	}

	public View getOverlayView()
	{
		return mOverlayView;
	}

	public ImageView getLeftIndicator()
	{
		return mLeftIndicator;
	}

	public ImageView getRightIndicator()
	{
		return mRightIndicator;
	}

	/** Watchers told of every change of the text, in order. */
	public List<TextWatcher> getTextWatcherQueue()
	{
		return mTextWatcherQueue;
	}

	/** Hides the error line under the field for good (the underline still shows the state). */
	public void setHideHelperView(final boolean pHide)
	{
		mHideHelperView = pHide;
		onStateChanged(mStateController.getState());
	}

	public void setMaxLength(final int pMaxLength)
	{
		mEditText.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(pMaxLength)});
	}

	public void setMaxLines(final int pMaxLines)
	{
		mEditText.getEditText().setMaxLines(pMaxLines);
	}

	public void setMinLines(final int pMinLines)
	{
		mEditText.getEditText().setMinLines(pMinLines);
	}

	public void setSingleLine(final boolean pSingleLine)
	{
		mEditText.getEditText().setSingleLine(pSingleLine);
	}

    /** Sets the field's layout parameters; requestLayout lays the field out again at once. */
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params, boolean requestLayout) {
        setLayoutParams(params);
        if (requestLayout) {
            requestLayout();
        }
    }
}
