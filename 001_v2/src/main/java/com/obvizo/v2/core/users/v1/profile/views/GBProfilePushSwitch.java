/*
 * Builds a settings cell holding a text label and an optional switch for one push-notification
 * target, given by a section id, an optional subsection id and a push id fixed at construction.
 * The constructor only inflates the layout into the inherited content container. initUI must then
 * run before isChecked, setChecked or toggle, since it looks up the label and switch. initUI reads
 * styling from Settings, picks the title, shows or hides the switch and finally mirrors the layout
 * for right-to-left sections.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class GBProfilePushSwitch extends CommonCell2 {

	protected TextView mLabel;
	protected Switch mSwitch;
	private boolean mIsHeader;
	private String mTargetSectionId;
	private String mTargetSubsectionId;
	private String mPushId;
	
	public GBProfilePushSwitch(Context context, boolean isHeader, String idSection, String subsectionId, String pushId) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.gb_profile_push_switch_view, mContent, true);
		mIsHeader = isHeader;
		mTargetSectionId = idSection;
		mTargetSubsectionId = subsectionId;
		mPushId = pushId;
	}
	
	/**
	 * Styling (separator type, font size, direction) comes from the sectionId argument, while the
	 * title comes from the ids given to the constructor.
	 */
	public void initUI(String sectionId, OnClickListener listener, boolean hasToggle, boolean checkState, boolean hasBottomSeparator, boolean leftMargin, boolean hasTitleFromPush) {
		super.initUI(Color.parseColor("#DDDDDD"),
						Settings.getGbsettingsSectionsSeparatortype(sectionId),
						0,
						sectionId,
						-1
		);
		int fontSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);
		
		Resources res = getResources();
		int defaultSpace = res.getDimensionPixelOffset(R.dimen.default_margin);
		int defaultSubsectionSpace = res.getDimensionPixelOffset(R.dimen.subsection_default_margin);
		int paddingMargin = defaultSpace;
		int paddingRtlMargin = defaultSpace;

		// Only subsection cells get the larger indent: it takes the first padding slot in
		// left-to-right sections and the third slot in right-to-left ones, with the default margin
		// elsewhere.
		if (mTargetSubsectionId != null) { //For subsection
			boolean isRTL = Settings.getGbsettingsSectionsIsrtl(sectionId);
			
			if (isRTL) {
				paddingMargin = defaultSpace;
				paddingRtlMargin= defaultSubsectionSpace;
			} else {
				paddingMargin = defaultSubsectionSpace;
				paddingRtlMargin= defaultSpace;
			}
		} 
		
		setCustomPadding(paddingMargin, defaultSpace, paddingRtlMargin, defaultSpace);
		showBorders(false, false, false, hasBottomSeparator);
		if(leftMargin) {
			// Shifts the inherited bottom separator 16 dp in from the left by editing its layout
			// params in place.
			MarginLayoutParams params = (MarginLayoutParams) mBottomBorder.getLayoutParams();
			params.leftMargin = UiUtils.convertDpToPixel(16f, GBApplication.getAppContext());
		}
		mLabel = (TextView) findViewById(R.id.cellTitleLabel);
		mSwitch = (Switch) findViewById(R.id.pushSwitch);
		
		mLabel.setTextColor(Color.BLACK);
		mLabel.setTextSize(fontSize);
		
		if (!hasTitleFromPush) {
			if(mTargetSubsectionId == null) {
				mLabel.setText(Settings.getGbsettingsSectionsTitle(mTargetSectionId));
			} else {
				mLabel.setText(Settings.getGbsettingsSectionsSubsectionsTitle(mTargetSectionId, mTargetSubsectionId));
			}
		} else {
			// When the title comes from the push data, the stored id itself is shown, the
			// subsection id taking precedence when present.
			if(mTargetSubsectionId == null) {
				mLabel.setText(mTargetSectionId);
			} else {
				mLabel.setText(mTargetSubsectionId);
			}
		}
		
		if (hasToggle) {
			// The listener goes on the whole cell, not the switch; without a toggle the switch
			// leaves the layout and no listener is attached here.
			setOnClickListener(listener);
			mSwitch.setChecked(checkState);
		} else {
			mSwitch.setVisibility(View.GONE);
		}
				
		setupLayoutDirection(Settings.getGbsettingsSectionsIsrtl(sectionId));
	}
	
	private void setupLayoutDirection(boolean isRTL) {
		RelativeLayout.LayoutParams textLabelParams = (RelativeLayout.LayoutParams) mLabel.getLayoutParams();
		// Adding a RelativeLayout rule with anchor 0 clears it, so each pair sets the rule for the
		// current direction and drops the mirrored one, keeping label and switch on opposite
		// edges.
		textLabelParams.addRule(isRTL ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.pushSwitch);
		textLabelParams.addRule(isRTL ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, 0);
		textLabelParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		mLabel.setLayoutParams(textLabelParams);
		mLabel.setGravity(isRTL? Gravity.RIGHT : Gravity.LEFT);
		
		RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) mSwitch.getLayoutParams();
		switchParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		switchParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT, 0);
		mSwitch.setLayoutParams(switchParams);

	}

	public boolean isChecked() {
		return mSwitch.isChecked();
	}

	public void setChecked(boolean isChecked) {
		mSwitch.setChecked(isChecked);
	}
	
	public String getTargetSectionId() {
		return mTargetSectionId;
	}
	
	public String getTargetSubsectionId() {
		return mTargetSubsectionId;
	}
	
	public String getPushId() {
		return mPushId;
	}

	public void toggle() {
		mSwitch.toggle();
	}
}
