/*
 * Builds a grid cell that holds a Facebook native ad. Each constructor inflates the grid ad layout
 * into the superclass's mContent. initUI finds the ad views, colors and sizes the content and
 * applies fonts. setPaddingByPosition spaces the cell by its place in a two-column grid. The
 * nested parameter class derives the ad background from section settings before initUI reads it,
 * and the getters, which are null until initUI runs, hand the views to ad binding.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.obvizo.v2.ad.facebook.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class ArticleListGridAdCell extends CommonCell2 {

    protected GBTextView mAdvertiserName;
    protected GBTextView mSponsoredTranslation;
    private GBTextView mCta;
    public MediaView mIcon;
    private NativeAdLayout mNativeAdLayout;
    protected LinearLayout mAdChoices;

    public ArticleListGridAdCell(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        // mContent comes from the superclass and must exist once super returns, because the layout
        // is attached to it directly.
        LayoutInflater.from(context).inflate(R.layout.gb2_articlelist_grid_unead, mContent, true);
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

    public ArticleListGridAdCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gb2_articlelist_grid_unead, mContent, true);
    }

    public ArticleListGridAdCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gb2_articlelist_grid_unead, mContent, true);
    }

    public void initUI(ArticleListGridAdCellUIParams params) {
        // Only border and divider values go to the shared setup; the background is painted onto
        // mContent just below instead.
        super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor);

        int minHeight = getResources().getDimensionPixelSize(R.dimen.section_articlelist_grid_image_height);
        mContent.setBackgroundColor(params.mCellBackgroundColor);
        // With a thumbnail the minimum height is 1.7 times the grid image height, truncated to
        // int: a 100 px dimension gives 170 px with a thumbnail and 100 px without.
        if (params.mShowThumb)
            mContent.setMinimumHeight((int) (minHeight * 1.7f));
        else
            mContent.setMinimumHeight(minHeight);

        mAdvertiserName = (GBTextView) findViewById(R.id.fb_una_title);
        mSponsoredTranslation = (GBTextView) findViewById(R.id.fb_una_subtitle);
        mIcon = (MediaView) findViewById(R.id.fb_una_media_view);
        mCta = (GBTextView) findViewById(R.id.fb_una_cta);
        mAdChoices = findViewById(R.id.fb_una_choices_container);
        mNativeAdLayout = findViewById(R.id.native_ad_container);

        // Only RTL changes gravity; otherwise the inflated layout's gravity is kept.
        if (params.mIsRtl) {
            mAdvertiserName.setGravity(Gravity.RIGHT);
            mSponsoredTranslation
                    .setGravity(Gravity.RIGHT);
        }
        // The regular title and subtitle fonts from the base parameters are used here, not une
        // fonts.
        mAdvertiserName.setGBSettingsFont(params.mTitleFont);
        mSponsoredTranslation.setGBSettingsFont(params.mSubtitleFont);

    }

    /**
     * Every side starts at the grid image padding, and sides on the outer edge of the grid are
     * doubled, so an outer gutter matches the gap between two neighbours that each contribute one
     * padding.
     */
    public void setPaddingByPosition(int position, int column, int itemCount) {

        int rightPadding = getResources().getDimensionPixelSize(
                R.dimen.section_articlelist_grid_image_padding);
        int leftLeftPadding = getResources().getDimensionPixelSize(
                R.dimen.section_articlelist_grid_image_padding);

        // Column 0 is the left column and gets double left padding, while column 1 gets double
        // right padding; any other column value keeps single padding on both sides.
        if (column == 0) {
            leftLeftPadding = leftLeftPadding * 2;
        }

        if (column == 1) {
            rightPadding = rightPadding * 2;
        }

        int topPadding = getResources().getDimensionPixelSize(
                R.dimen.section_articlelist_grid_image_padding);
        int bottomPadding = getResources().getDimensionPixelSize(
                R.dimen.section_articlelist_grid_image_padding);

        // Positions 0 and 1 form the first row, so only they get double top padding.
        int iteratedPos = position;

        // If we are on the first row, we need to add padding to the top.
        if (iteratedPos <= 1)
            topPadding = topPadding * 2;

        // Last item : add padding to the bottom
        int size = itemCount;

        // If the last row is not fully filled we take it as well for the
        // calculation
        if ((size & 1) != 0) {
            // With an odd count the last row holds one item, e.g. 5 items give size 4, so only
            // position 4 gets double bottom padding.
            size -= 1;
        } else {
            // With an even count the last row holds two items, e.g. 6 items give size 4, so
            // positions 4 and 5 are doubled; 0 items give size -2, which every position exceeds.
            size -= 2;
        }

        if (iteratedPos >= size)
            bottomPadding = bottomPadding * 2;

        // Order is left, top, right, bottom; with a single item, count 1 gives size 0, so position
        // 0 gets double top and bottom padding.
        setPadding(leftLeftPadding, topPadding, rightPadding, bottomPadding);
    }

    public static class ArticleListGridAdCellUIParams extends
            CommonListCellBaseUIParameters {

        @Override
        public ArticleListGridAdCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // A native-ad background setting of 0 means darkening the section's cell color; any
            // other value is used as it is.
            if (Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId) == 0) {
                mCellBackgroundColor = UiUtils.getDarkenColor(mCellBackgroundColor);
            } else {
                mCellBackgroundColor = Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId);
            }
            return this;
        }
    }

    public NativeAdLayout getAdLayout() {
        return mNativeAdLayout;
    }

    public LinearLayout getAdChoicesLayout() {
        return mAdChoices;
    }
}
