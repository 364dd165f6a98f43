/*
 * Renders one profile field as a titled row. initField inflates the row layout, styles the title
 * and info text from the inherited style values and sets alignment. initFieldWithData then fills
 * the info text, turning a dropdown's stored index into its choice label. setFieldClickable should
 * run after the data is set, because it picks a dial, mail or link action from the text already
 * shown.
 */
package com.obvizo.v2.core.users.v1.profile.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GBPublicProfileFieldBasic extends GBPublicProfileFieldCommon {
	private final static String TAG = GBPublicProfileFieldBasic.class.getSimpleName();
	
	/**
	 * Stays null until initField inflates the layout, so initFieldWithData checks it before
	 * writing.
	 */
	protected TextView mInfoTextView;
	private TextView mEndtitle;

	public GBPublicProfileFieldBasic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GBPublicProfileFieldBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GBPublicProfileFieldBasic(Context context) {
		super(context);
	}
	
	@Override
	public void initField(String sectionId, int fieldIndex, GBProfileFieldBaseUIParemeters params) {
		// The superclass must run first because it loads mFieldType and the style values that are
		// applied below.
		super.initField(sectionId, fieldIndex, params);
		
		LayoutInflater.from(getContext()).inflate(R.layout.gb_profile_view_field_basic, this, true);

		mEndtitle = (TextView) findViewById(R.id.gb_profile_view_fields_endtitle);
		mInfoTextView = (TextView) findViewById(R.id.gb_profile_view_fields_info);

		mEndtitle.setTextColor(mFieldEntitledColor);
		mEndtitle.setTextSize(mFieldEntitledSize);
		mEndtitle.setTypeface(mFieldEntitledTypeface);
		
		// The title is looked up by the profile section and this field index, not by sectionId. An
		// invalid configured name falls back to a built-in title, which may itself be empty.
		String fieldName = Settings.getGbsettingsSectionsFieldsName(Settings.getProfileSectionId(), fieldIndex);		
		if(!Utils.isStringValid(fieldName)) {
			fieldName = getSpecificName();
		}
		mEndtitle.setText(fieldName);
		
		mInfoTextView.setTextColor(mFieldInfosColor);
		mInfoTextView.setTextSize(mFieldInfosSize);
		mInfoTextView.setTypeface(mFieldInfosTypeface);

		setGravity(RelativeLayout.CENTER_VERTICAL);

		//Separator 	
		View separator = findViewById(R.id.gb_profile_view_fields_separator);
		separator.setBackgroundColor(Settings.getGbsettingsSectionsSeparatorcolor(Settings.getProfileSectionId()));

		// Unlike the lookups above, the direction flag is keyed on the sectionId that was passed
		// in.
		setupLayoutDirection(Settings.getGbsettingsSectionsIsrtl(sectionId));			
	}
	
	@Override
	public void initFieldWithData(String data) {
		// Data given before initField has no view to land in and is silently dropped.
		if(mInfoTextView != null) {
			if(mFieldType != SettingsConstants.ProfileFieldType.DROPDOWN) {
				mInfoTextView.setText(data);
			} else {
				// If parsing fails, the exception is only logged and this stays 0, so non-numeric
				// data shows the first choice.
				int choiceIndex = 0;
				try {
					choiceIndex = Integer.parseInt(data);
					
					// With three choices, "2" shows the third label, while "3" returns and leaves
					// the previous text unchanged.
					if(choiceIndex >= Settings.getGbsettingsSectionsFieldsChoices(Settings.getProfileSectionId(), mIndex).length) {
						return;
					}
					
				} catch (Exception e) {
					GBLog.e(TAG, e.toString());
				}
				
				final String selectedChoice = Settings.getGbsettingsSectionsFieldsChoices(Settings.getProfileSectionId(), mIndex)[choiceIndex];
				mInfoTextView.setText(selectedChoice);
			}
		}
	}
	
	/**
	 * Gives the localized default title for name, description and location fields, and an empty
	 * string for every other type.
	 */
	public String getSpecificName() {
		String name = "";
		switch (mFieldType) {
		case NAME:
			name = Languages.getName();
			break;
		case DESCRIPTION:
			name = Languages.getEventDescriptionTitle();
			break;
		case LOCATION:
			name = Languages.getLocation();
			break;
		default:
			break;
		}
		return name;
	}
	
	@Override
	public void setFieldClickable(final String sectionId) {
		// Phone is tested before email, and an external-link type only matters when the text is
		// neither. The text is read now, so this must follow initFieldWithData.
		if(Utils.isPhone(mInfoTextView.getText().toString())) {
			// Phone and mail listeners go on the whole row. The link listener below goes only on
			// the info text.
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The number is read again at click time, so it follows any later text change.
					IntentUtils.dialNumber(getContext(), mInfoTextView.getText().toString());
				}
			});
		} else if(Utils.isEmail(mInfoTextView.getText().toString())) {
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IntentUtils.sendMail(getContext(), "", "", mInfoTextView.getText().toString());
				}
			});
		} else {
			if(mFieldType == SettingsConstants.ProfileFieldType.EXTERNAL_LINK) {
				mInfoTextView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GBLinksManager.instance().processLink(getContext(), mInfoTextView.getText().toString(), sectionId);
					}
				});
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void setupLayoutDirection(boolean isRtl) {

		LayoutParams params = (LayoutParams) mInfoTextView.getLayoutParams();
		// addRule adds to the existing rules, so the info text anchors to the start edge, or to
		// the end edge in RTL.
		params.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START );
		mInfoTextView.setLayoutParams(params);

		mEndtitle.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);
	}
}
