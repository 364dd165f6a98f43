/*
 * Builds the une grid cell for a Facebook native ad. Each constructor inflates its layout into the
 * superclass's mContent. initUI finds the ad views, paints both mContent and the text container
 * with the ad background, sets a fixed minimum height and applies une fonts. The no-argument
 * setPadding gives the cell a fixed inset with a narrower bottom. The nested parameter class
 * supplies the background and fonts, so it must be generated before initUI, and the getters stay
 * null until initUI runs.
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

public class ArticleListGridUneAdCell extends CommonCell2 {

    protected GBTextView mAdvertiserName;
    protected GBTextView mSponsoredTranslation;
    private GBTextView mCta;
    public MediaView mIcon;
    private NativeAdLayout mNativeLayout;
    private LinearLayout mAdChoices;
    protected RelativeLayout mTextContainer;

    public ArticleListGridUneAdCell(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        // The layout is attached straight to mContent, which the superclass has to have created by
        // the time super returns.
        LayoutInflater.from(context).inflate(R.layout.gb2_articlelist_grid_unead_1, mContent, true);
    }

    public GBTextView getAdvertiserNameView() {
        return mAdvertiserName;
    }

    public GBTextView getSponsoredView() {
        return mSponsoredTranslation;
    }

    public MediaView getIconView() {
        return mIcon;
    }

    public GBTextView getCtaView() {
        return mCta;
    }

    public ArticleListGridUneAdCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gb2_articlelist_grid_unead_1, mContent, true);
    }

    public ArticleListGridUneAdCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gb2_articlelist_grid_unead_1, mContent, true);
    }

    public void initUI(ArticleListGridUneAdCell1UIParams params) {
        // Only border and divider values reach the shared setup; the background color is applied
        // to mContent here instead.
        super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor);

        mContent.setBackgroundColor(params.mCellBackgroundColor);
        // Minimum height of the une grid cell
        mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.fb_grid_une_ad_min_height));

        mAdvertiserName = (GBTextView) findViewById(R.id.fb_una_title);
        mSponsoredTranslation = (GBTextView) findViewById(R.id.fb_una_subtitle);
        // The text container is looked up only so it can carry the ad background color.
        mTextContainer = (RelativeLayout) findViewById(R.id.una_text_container);
        mIcon = (MediaView) findViewById(R.id.fb_una_media_view);
        mCta = (GBTextView) findViewById(R.id.fb_una_cta);
        mAdChoices = findViewById(R.id.fb_una_choices_container);
        mNativeLayout = findViewById(R.id.native_ad_container);

        if (params.mIsRtl) {
            mAdvertiserName.setGravity(Gravity.RIGHT);
            mSponsoredTranslation
                    .setGravity(Gravity.RIGHT);
        }

        // The area behind the title and subtitle gets the same color as mContent, so the whole
        // cell shows one ad background.
        mTextContainer.setBackgroundColor(params.mCellBackgroundColor);

        mAdvertiserName.setGBSettingsFont(params.mUneTitleFont);
        mSponsoredTranslation.setGBSettingsFont(params.mUneSubtitleFont);
    }

    /**
     * No-argument overload that calls the four-argument View.setPadding and ignores the cell's
     * grid position: left, top and right are doubled and bottom stays single, e.g. 8 px gives 16,
     * 16, 16, 8.
     */
    public void setPadding() {

        int padding = getResources().getDimensionPixelSize(R.dimen.section_articlelist_grid_image_padding);
        int edgePadding = padding * 2;

        setPadding(edgePadding, edgePadding, edgePadding, padding);

    }

    public static class ArticleListGridUneAdCell1UIParams extends
            CommonListCellBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        @Override
        public ArticleListGridUneAdCell1UIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // A setting of 0 falls back to the darkened section cell color; any other value
            // replaces it.
            if (Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId) == 0) {
                mCellBackgroundColor = UiUtils.getDarkenColor(mCellBackgroundColor);
            } else {
                mCellBackgroundColor = Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId);
            }

            // The une fonts take the place of the regular fonts from the superclass for this cell.
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);

            // Returns this so generateParameters can feed initUI directly.
            return this;
        }
    }

    public NativeAdLayout getAdLayout() {
        return mNativeLayout;
    }

    public LinearLayout getAdChoicesLayout() {
        return mAdChoices;
    }
}
