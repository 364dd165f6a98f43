// Stand-in for the maker's UI kit (com.obvizo.gbuikit), which no package registry serves: the
// input box of a text field.
package com.obvizo.gbuikit.material.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A box holding one EditText, whose text it reads and writes as a String.
 */
public class GBUIMatEditText extends FrameLayout
{
	private EditText mEditText;
	private boolean mIndicatorsAutoVisibilityDisabled;

	public GBUIMatEditText(final Context pContext)
	{
		super(pContext);
		init();
	}

	public GBUIMatEditText(final Context pContext, final AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
		init();
	}

	public GBUIMatEditText(final Context pContext, final AttributeSet pAttrs, final int pDefStyle)
	{
		super(pContext, pAttrs, pDefStyle);
		init();
	}

	private void init()
	{
		mEditText = new EditText(getContext());
		addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public EditText getEditText()
	{
		return mEditText;
	}

	public String getText()
	{
		return mEditText.getText().toString();
	}

	public void setText(final CharSequence pText)
	{
		mEditText.setText(pText);
	}

	/**
	 * Leaves the visibility of the field's indicators to the caller: by default the field shows its
	 * right indicator only while there is text.
	 */
	public void setDisableIndicatorsAutoVisibilitySet(final boolean pDisabled)
	{
		mIndicatorsAutoVisibilityDisabled = pDisabled;
	}

	public boolean isIndicatorsAutoVisibilityDisabled()
	{
		return mIndicatorsAutoVisibilityDisabled;
	}
}
