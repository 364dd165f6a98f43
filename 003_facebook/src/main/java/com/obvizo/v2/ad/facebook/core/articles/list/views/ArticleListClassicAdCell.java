/*
 * Lays out a native ad as a classic list row with a thumbnail on the left or right. The
 * constructors inflate the classic ad layout into the base cell's content. initUI must run before
 * the getters return views. It passes border, divider, section and background settings to the base
 * cell, sets a minimum height and common padding, binds the text, CTA, ad-choices and container
 * views, and picks and sizes one of two media views. The nested parameters class derives the ad
 * background colour and reads four section margins.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.obvizo.v2.ad.facebook.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListClassicAdCell extends CommonCell2
{
    protected GBTextView mAdvertiserName;
    public LinearLayout mAdChoices;
    protected GBTextView mSponsoredTranslation;
    private GBTextView mCta;
    public NativeAdLayout mNativeAdLayout;
    public MediaView mIcon;

    public ArticleListClassicAdCell(Context context)
    {
        super(context);
        // Inflation into mContent depends on the super constructor having created it; attachToRoot
        // true attaches the layout immediately.
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_ad_cell, mContent, true);
    }

    public ArticleListClassicAdCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_ad_cell, mContent, true);
    }

    public ArticleListClassicAdCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_ad_cell, mContent, true);
    }

    public void initUI(ArticleListClassicAdCellUIParams uiParams)
    {
        // The base cell receives the individual values rather than the parameters object: border
        // colour, divider type and colour, section id and background colour.
        super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor, uiParams.mSectionId, uiParams.mCellBackgroundColor);
        // A minimum height from a dimension resource keeps a row with short text at least that
        // tall.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.fb_classic_ad_cell_min_height));
		/* PADDING */
        addCommonPadding();

		/* BINDING */
        mAdvertiserName = findViewById(R.id.cell_classic_ad_title);
        mNativeAdLayout = findViewById(R.id.native_ad_container);
        mAdChoices = findViewById(R.id.adchoices);
        mSponsoredTranslation = findViewById(R.id.cell_classic_ad_sponsored_translation);
        mCta = findViewById(R.id.cell_classic_ad_cta);

        // The layout holds one media view per side; one becomes mIcon and the other is hidden.
        MediaView mediaViewLeft = findViewById(R.id.cell_classic_ad_thumb_left);
        MediaView mediaViewRight = findViewById(R.id.cell_classic_ad_thumb_right);

		/* THUMB POSITION */
        if (uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT)
        {
            mIcon = mediaViewLeft;
            // GONE rather than INVISIBLE, so the unused side takes no space in the row.
            mediaViewRight.setVisibility(View.GONE);
        }
        else
        {
            mIcon = mediaViewRight;
            mediaViewLeft.setVisibility(View.GONE);
        }

        // mIcon is made visible in case the layout hid it, and its size then follows the thumb
        // format.
        ViewGroup.LayoutParams layoutParams = mIcon.getLayoutParams();
        mIcon.setVisibility(View.VISIBLE);
        // Only WIDE and SQUARE set a size, each from its own pair of dimension resources; any
        // other format keeps the width and height the layout gave.
        switch (uiParams.mThumbFormat)
        {
            case WIDE: //landscape
            {
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.fb_classic_ad_thumb_wide_width);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.fb_classic_ad_thumb_wide_height);
                break;
            }
            case SQUARE:
            {
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.fb_classic_ad_thumb_square_width);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.fb_classic_ad_thumb_square_height);
                break;
            }
        }
        mIcon.setLayoutParams(layoutParams);

		/* FONTS */
        mAdvertiserName.setGBSettingsFont(uiParams.mTitleFont);
        mSponsoredTranslation.setGBSettingsFont(uiParams.mSubtitleFont);

		/* RTL */
        if (uiParams.mIsRtl)
        {
            mAdvertiserName.setGravity(Gravity.RIGHT);
            mSponsoredTranslation.setGravity(Gravity.RIGHT);
        }
    }

    public GBTextView getAdvertiserNameView()
    {
        return mAdvertiserName;
    }

    public GBTextView getSponsoredView()
    {
        return mSponsoredTranslation;
    }

    public MediaView getIconView()
    {
        return mIcon;
    }

    public GBTextView getCtaView()
    {
        return mCta;
    }

    public NativeAdLayout getAdLayout()
    {
        return mNativeAdLayout;
    }

    /**
     * Returns the ad-choices container; unlike in the checkboard cells, this getter is named
     * getAdChoicesView.
     */
    public LinearLayout getAdChoicesView()
    {
        return mAdChoices;
    }

    public static class ArticleListClassicAdCellUIParams extends CommonListCellBaseUIParameters
    {
        /**
         * Section margins read from Settings with the flag true, filled by generateParameters
         * after the background colour.
         */
        public int mMarginLeft;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginBottom;

        @Override
        public ArticleListClassicAdCellUIParams generateParameters(String sectionId)
        {
            super.generateParameters(sectionId);
            // A native ad background setting of 0 is treated as unset, and the base colour is
            // darkened instead. For example, a section with a non-zero setting uses that value
            // unchanged, while one with 0 gets the darker shade of its ordinary cell colour.
            if (Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId) == 0)
                mCellBackgroundColor = UiUtils.getDarkenColor(mCellBackgroundColor);
            else
                mCellBackgroundColor = Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId);

			/* CALCUL DES MARGES */
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);

            // Returns this so the freshly built object can serve directly as the parameters.
            return this;
        }

    }
}
