/*
 * Shared base for profile field rows. Each constructor sets the row to full width, content height
 * and a small top padding. initField loads the field's id, type, required flag, name and
 * visibility state from Settings for the profile section, and it copies the style values from
 * params. Subclasses build on that state to bind data and add click handling.
 */
package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public abstract class GBPublicProfileFieldCommon extends RelativeLayout{
	
	protected String mId;
	protected String mName;
	protected int mIndex;
	protected String mFieldTypeString;
	/**
	 * UNKNOWN until initField reads the real type, so a getFieldType call before initField returns
	 * UNKNOWN.
	 */
	protected SettingsConstants.ProfileFieldType mFieldType = SettingsConstants.ProfileFieldType.UNKNOWN;
	/**
	 * Defaults to PUBLIC until initField loads the configured state.
	 */
	private SettingsConstants.ProfileFieldState mFieldState = SettingsConstants.ProfileFieldState.PUBLIC;
	protected boolean mIsRequired;
	
	/**
	 * These are copied from params in initField. Subclasses apply them to their views, so they
	 * must call super.initField before styling.
	 */
	protected int mFieldEntitledColor;
	protected int mFieldEntitledSize;
	protected Typeface mFieldEntitledTypeface;
	protected int mFieldInfosColor;
	protected int mFieldInfosSize;
	protected Typeface mFieldInfosTypeface;
	
	/**
	 * All three constructors apply the same row sizing and top padding, whether the row is built
	 * in code or from XML.
	 */
	public GBPublicProfileFieldCommon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		setPadding(0, getResources().getDimensionPixelOffset(R.dimen.gb_padding_4), 0, 0);
	}

	public GBPublicProfileFieldCommon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		setPadding(0, getResources().getDimensionPixelOffset(R.dimen.gb_padding_4), 0, 0);
	}

	public GBPublicProfileFieldCommon(Context context) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		setPadding(0, getResources().getDimensionPixelOffset(R.dimen.gb_padding_4), 0, 0);
	}
	
	/**
	 * Every Settings lookup is keyed on the profile section id and fieldIndex. params is read
	 * directly, so it must not be null.
	 */
	public void initField(String sectionId, int fieldIndex, GBProfileFieldBaseUIParemeters params) {
		mIndex = fieldIndex;

		mId =  Settings.getGbsettingsSectionsFieldsId(Settings.getProfileSectionId(), mIndex);
		mFieldType =  Settings.getGbsettingsSectionsProfileFieldsFieldtype(Settings.getProfileSectionId(), mIndex);
		mFieldTypeString =  Settings.getGbsettingsSectionsProfileFieldsFieldtypeString(Settings.getProfileSectionId(), mIndex);
		mIsRequired =  Settings.getGbsettingsSectionsFieldsRequired(Settings.getProfileSectionId(), mIndex);
		
		mFieldEntitledColor = params.mFieldEntitledColor;
		mFieldEntitledSize = params.mFieldEntitledSize;
		mFieldEntitledTypeface = params.mFieldEntitledTypeface;
		mFieldInfosColor = params.mFieldInfosColor;
		mFieldInfosSize = params.mFieldInfosSize;
		mFieldInfosTypeface = params.mFieldInfosTypeface;
		
		mName = Settings.getGbsettingsSectionsFieldsName(Settings.getProfileSectionId(), mIndex);
		mFieldState = Settings.getGbsettingsSectionsFieldsState(Settings.getProfileSectionId(), fieldIndex);
	}
	
	/**
	 * Null until initField has run.
	 */
	public String getFieldId() {
		return mId;
	}
	
	public SettingsConstants.ProfileFieldType getFieldType() {
		return mFieldType;
	}
	
	public SettingsConstants.ProfileFieldState getFieldState() {
		return mFieldState;
	}
	
	/**
	 * Fills the row's value from its stored string form.
	 */
	public abstract void initFieldWithData(String data);
	/**
	 * Attaches click behaviour based on the data that is already displayed.
	 */
	public abstract void setFieldClickable(String sectionId);
}
