/*
 * Inflates a native-ad layout into the inherited content container, then styles and exposes its
 * child views for ad-binding code elsewhere. The view fields stay null until initUI looks them up,
 * so initUI must run after construction and before any getter is used. The nested parameter class
 * gathers per-section settings, including the ad background colour and fonts, which initUI then
 * applies.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.obvizo.v2.ad.facebook.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class ArticleListVisuelsAdCell extends CommonCell2
{
	public MediaView           mIcon;
	protected GBTextView       mAdvertiserName;
    protected RelativeLayout  mTextContainer;
	protected GBTextView mSponsoredTranslation_top,mSponsoredTranslation_bottom;
	private GBTextView         mCta;
	private LinearLayout mAdChoices;
	private NativeAdLayout mNativeLayout;
	
	public ArticleListVisuelsAdCell(Context context)
	{
		super(context);
		 // Each constructor inflates the same layout and attaches it to mContent, so the ad views
		 // become children of the inherited container rather than of the cell itself.
		 LayoutInflater.from(context).inflate(R.layout.v2_article_list_cell_visuels_ad_item, mContent, true);
	}

	public ArticleListVisuelsAdCell(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.v2_article_list_cell_visuels_ad_item, mContent, true);
	}

	public ArticleListVisuelsAdCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.v2_article_list_cell_visuels_ad_item, mContent, true);
	}

	public GBTextView getAdvertiserNameView() {
		return mAdvertiserName;
	}

	public GBTextView getSponsoredTopView() {
		return mSponsoredTranslation_top;
	}

	public GBTextView getSponsoredBottomView() {
		return mSponsoredTranslation_bottom;
	}

	public MediaView getIconView() {
		return mIcon;
	}

	public GBTextView getCtaView() {
		return mCta;
	}
	/**
	 * Calls the parent initUI with border and divider settings first, then overrides the content
	 * background and minimum height before binding the child views by id.
	 */
	public void initUI(ArticleListVisuelsAdCellUIParams parameters)
	{
		super.initUI(parameters.mBorderColor, parameters.mDividerType, parameters.mDividerColor);
		super.mContent.setBackgroundColor(parameters.mCellBackgroundColor);
		super.mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.articleListVisuelsCellMinHeight));

		mAdvertiserName = (GBTextView) findViewById(R.id.list_visuels_ad_item_title);
		mSponsoredTranslation_top = (GBTextView) findViewById(R.id.native_ad_sponsored_top_translation);
        mSponsoredTranslation_bottom = (GBTextView) findViewById(R.id.native_ad_sponsored_bottom_translation);
        mTextContainer = (RelativeLayout) findViewById(R.id.list_visuels_ad_item_text_container);
		mIcon = (MediaView) findViewById(R.id.ad_media);
		mCta = (GBTextView) findViewById(R.id.native_ad_call_to_action);
        mAdChoices = (LinearLayout) findViewById(R.id.ad_choices_container);
          mNativeLayout =  findViewById(R.id.native_ad_container);
		
		// Right-to-left only changes the gravity of the advertiser name and the two sponsored
		// labels; the call-to-action view keeps its layout alignment.
		if (parameters.mIsRtl)
		{
			mAdvertiserName.setGravity(Gravity.RIGHT);
			mSponsoredTranslation_top.setGravity(Gravity.RIGHT);
            mSponsoredTranslation_bottom.setGravity(Gravity.RIGHT);


		}
        // Gives the text container the same colour as mContent so it does not show a different
        // background on top of the cell.
        mTextContainer.setBackgroundColor(parameters.mCellBackgroundColor);
        mAdvertiserName.setGBSettingsFont(parameters.mUneTitleFont);
        mSponsoredTranslation_top.setGBSettingsFont(parameters.mUneSubtitleFont);
        mSponsoredTranslation_bottom.setGBSettingsFont(parameters.mUneSubtitleFont);
	}

	public NativeAdLayout getAdLayout(){
		return mNativeLayout;
	}

	public LinearLayout getAdChoicesLayout(){
		return mAdChoices;
	}
	
	/**
	 * Built per section through generateParameters and passed to initUI.
	 */
	public static class ArticleListVisuelsAdCellUIParams extends CommonListCellBaseUIParameters
	{
		public GBSettingsFont	mUneTitleFont;
		public GBSettingsFont	mUneSubtitleFont;

		@Override
		public ArticleListVisuelsAdCellUIParams generateParameters(String sectionID)
		{
			// The parent call fills the base fields, including mCellBackgroundColor, which the
			// branch below reads before it replaces it.
			super.generateParameters(sectionID);
            // No dedicated ad background configured: use a darkened cell background instead
            if (Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionID) == 0) {
                mCellBackgroundColor = UiUtils.getDarkenColor(mCellBackgroundColor);
            } else {
                // The section setting is read twice: once for the zero test and once for the
                // assignment, so both reads must return the same value.
                mCellBackgroundColor =  Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionID);
            }
			mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionID);
			mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionID);
			// Returning this lets the caller pass the result of generateParameters straight to
			// initUI.
			return this;
		}
	}
}
