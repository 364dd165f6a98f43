/*
 * Builds a list cell that hosts a Facebook native ad in the classic list layout. Each constructor
 * inflates the ad layout into the cell_container view, which is found after the superclass
 * constructor returns. initUI then looks up the ad's child views, applies fonts, right-aligns text
 * for RTL and sets a minimum height. The nested parameter class reads per-section settings into
 * the fields initUI consumes, so generateParameters must run before initUI. The getters hand the
 * looked-up views to the code that binds the ad, and they return null until initUI has run.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.obvizo.v2.ad.facebook.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class ArticleListClassicUneAdCell extends CommonCell2 {

    protected GBTextView mAdvertiserName;
    protected GBTextView mSponsoredTranslation;
    private GBTextView mCta;
    /**
     * Public as well as exposed through a getter; the media view for the ad's image or video is
     * only assigned once initUI has run.
     */
    public MediaView mThumbnailImage;
    public NativeAdLayout mNativeAdLayout;
    public LinearLayout mAdChoices;

    /**
     * The layout is attached to cell_container (attachToRoot true), so the superclass constructor
     * must already have created that container; child views are not looked up here, only in
     * initUI.
     */
    public ArticleListClassicUneAdCell(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup container = (ViewGroup) findViewById(R.id.cell_container);
        LayoutInflater.from(context).inflate(R.layout.gb2_articlelist_classic_unead, container, true);
    }

    public void initUI(ArticleListClassicUneAdCellUIParams params) {
        // Forwards the border, divider, section id and background values from params to the shared
        // cell setup before the ad views are configured.
        super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor, params.mSectionId, params.mCellBackgroundColor);
        this.setMinimumHeight(getResources().getDimensionPixelSize(
                R.dimen.section_articlelist_cell_all_min_height));
        // Lookups happen here rather than in the constructors, so a getter called before initUI
        // yields null.
        mAdvertiserName = (GBTextView) findViewById(R.id.fb_una_title);
        mSponsoredTranslation = (GBTextView) findViewById(R.id.fb_una_subtitle);
        mCta = (GBTextView) findViewById(R.id.fb_una_cta);
        // Thumbnail media view of the une ad layout
        mThumbnailImage = (MediaView) findViewById(R.id.fb_una_media_view);
        mNativeAdLayout = findViewById(R.id.native_ad_container);
        mAdChoices = findViewById(R.id.fb_una_choices_container);

        mAdvertiserName.setGBSettingsFont(params.mUneTitleFont);
        mSponsoredTranslation.setGBSettingsFont(params.mUneSubtitleFont);

        // Only the RTL case changes gravity; otherwise the gravity from the inflated layout stays,
        // and the call-to-action view is never realigned.
        if (params.mIsRtl) {
            mAdvertiserName.setGravity(Gravity.RIGHT);
            mSponsoredTranslation
                    .setGravity(Gravity.RIGHT);
        }
    }

    public ArticleListClassicUneAdCell(Context context) {
        super(context);
        ViewGroup container = (ViewGroup) findViewById(R.id.cell_container);
        LayoutInflater.from(context).inflate(R.layout.gb2_articlelist_classic_unead, container, true);
    }

    public ArticleListClassicUneAdCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup container = (ViewGroup) findViewById(R.id.cell_container);
        LayoutInflater.from(context).inflate(R.layout.gb2_articlelist_classic_unead, container, true);
    }

    public GBTextView getAdvertiserNameView() {
        return mAdvertiserName;
    }

    public GBTextView getSponsoredView() {
        return mSponsoredTranslation;
    }

    public MediaView getThumbnailImage() {
        return mThumbnailImage;
    }

    public GBTextView getCtaView() {
        return mCta;
    }

    public NativeAdLayout getAdLayout() {
        return mNativeAdLayout;
    }

    public LinearLayout getmAdChoices() {
        return mAdChoices;
    }

    public static class ArticleListClassicUneAdCellUIParams extends
            CommonListCellBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public int mMarginBottom;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginLeft;

        @Override
        public ArticleListClassicUneAdCellUIParams generateParameters(String sectionId) {
            // The superclass fills the common fields first, including mCellBackgroundColor, which
            // the branch below may darken.
            super.generateParameters(sectionId);

            // A configured native-ad background of 0 falls back to a darkened version of the
            // section's normal cell color; any other value replaces it outright.
            if (Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId) == 0) {
                mCellBackgroundColor = UiUtils
                        .getDarkenColor(mCellBackgroundColor);
            } else {
                mCellBackgroundColor = Settings
                        .getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId);
            }

            // The une title and subtitle fonts are read here instead of the regular fonts from the
            // base parameters.
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings
                    .getGbsettingsSectionsUneSubtitlefont(sectionId);

            // All four margins are read with the same flag set to true.
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId,
                    true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId,
                    true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(
                    sectionId, true);

            // Returns this so the result can be passed straight to initUI, e.g. initUI(new
            // ArticleListClassicUneAdCellUIParams().generateParameters(sectionId)).
            return this;
        }
    }
}
