/*
 * A form field that shows a dropdown whose title, required flag and choices are read from Settings
 * for one section and field index. initField must run first, because it creates mDropdown and
 * fills mChoices, which every other method reads. A chosen value is stored as the position of the
 * selected item in the list, and initFieldWithData turns such a stored position back into a
 * selection from mChoices. formatToJson returns its input unchanged, so the stored form is that
 * plain position string.
 */
package com.obvizo.v2.core.users.v1.login.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.dropdown.GBDropdown;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Arrays;

public class GBNextstepFieldDropdown extends GBProfileFieldCommon
{
    private static final int EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb");
    
	public GBNextstepFieldDropdown(Context context)
    {
        super(context);
    }
	
	public GBNextstepFieldDropdown(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
	
	public GBNextstepFieldDropdown(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
	
	/**
	 * Stays null until initField runs, which is why initFieldWithData checks it first.
	 */
	private GBDropdown mDropdown;
    private String mSectionId;
	/**
	 * Choice texts kept in settings order, so a stored position maps back to the same text.
	 */
	private ArrayList<String> mChoices;


	@Override
	public void initField(String sectionId, int index, boolean islast, GBProfileFieldBaseUIParemeters uiParameters)
	{
		super.initField(sectionId, index, islast, uiParameters);
		mSectionId = sectionId;
		
		mDropdown = new GBDropdown(getContext());
		addView(mDropdown, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setPadding(0,0,0,0);

		// Margins are set only after addView, because the layout params come from this container;
		// the cast assumes they support margins.
		ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) mDropdown.getLayoutParams();
		linearLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.gb_common_view_margin_left_right);
		linearLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.gb_common_view_margin_left_right);
		mDropdown.setLayoutParams(linearLayoutParams, true);

		GBSettingsField textfield = Settings.getGbsettingsLoginSignUpDropdown();
		mDropdown.setGBSettingsField(textfield, uiParameters.mFieldisRtl);
		
		String label = Settings.getGbsettingsSectionsFieldsName(sectionId, index);
		// A required field gets a trailing "*" in its title and a mandatory validator, which
		// animateFieldError later triggers.
		if (Settings.getGbsettingsSectionsFieldsRequired(sectionId, index))
		{
			label += "*";
			mDropdown.getInputValidators().add(new GBMandatoryFieldInputValidator());
		}
		mDropdown.setTitle(label);
		
		String[] choices = Settings.getGbsettingsSectionsFieldsChoices(sectionId, index);
		mChoices = new ArrayList<>();
		// An empty choices array leaves the list empty, so the dropdown has no items.
		if (choices.length > 0)
		{
			mChoices.addAll(Arrays.asList(choices));
		}

		mDropdown.setDropdownItemList(mChoices);
		// The field flagged as last gets no spacing below it.
		mDropdown.setSpacingEnabled(!mIsLast);
	}

	@Override
	protected boolean isFieldFilled()
	{
		// Needs a selection and more than one item: with a single choice this is always false, and
		// with three choices and one picked it is true.
		return !mDropdown.getSelectedItem().isEmpty() && mDropdown.getDropdownItemList().size() > 1;
	}

	@Override
	public void animateFieldError()
	{
		// Running validation lets the mandatory validator added in initField show its error on the
		// dropdown.
		mDropdown.forceInputValidation();
	}

	@Override
	public String getFieldDataAsSimpleString()
	{
		String result = "";

		// The same rule as isFieldFilled; picking the third item gives "2", otherwise the result
		// stays "".
		if (!mDropdown.getSelectedItem().isEmpty() && mDropdown.getDropdownItemList().size() > 1)
		{
			result = String.valueOf(mDropdown.getSelectedItemPosition());
		}

		return formatToJson(result);
	}

	@Override
	public void initFieldWithData(String data, boolean goodLanguage)
	{
		if (mDropdown != null)
		{
			int selected_item_index = -1;
			try
			{
				// Stored data is the position used directly for lookup in mChoices, e.g. "2" selects
				// mChoices.get(2). A non-numeric or null value is logged and leaves the index at
				// -1, so nothing is selected.
				selected_item_index = Integer.valueOf(data);
			} catch (Exception e)
			{
				GBLog.e("nextstep dropdown", "problem on dropdown", e);
			}
			
			// Out-of-range positions are ignored, e.g. "5" with three choices selects nothing.
			if (selected_item_index > -1 && selected_item_index < mChoices.size())
			{
				mDropdown.setSelectedItem(mChoices.get(selected_item_index));
			}
		}
	}

	@Override
	protected boolean isRegexOK()
	{
		// Dropdown values come from a fixed list, so no pattern check applies.
		return true;
	}

	private String formatToJson(String data)
	{
		return data;
	}
}
