/*
 * Lays out a native ad cell with its media beside the text, inflating the checkboard right-image
 * layout into the base cell's content container. initUI must be called after construction. It
 * looks up the advertiser name, sponsored label, icon, CTA, ad-choices and native ad container
 * views, then applies RTL gravity, fonts and the CTA colour. It also sizes the cell from the
 * screen width. Until initUI runs, the getters return null. The nested parameters class picks the
 * cell background colour for ads.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.obvizo.v2.ad.facebook.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class ArticleListCheckboardAdRightImage extends CommonCell2
{
    /**
     * View fields stay null until initUI looks them up by id; the getters below expose them.
     */
    protected GBTextView mAdvertiserName;
    public LinearLayout mAdChoices;
    protected GBTextView mSponsoredTranslation;
    private GBTextView mCta;
    public NativeAdLayout mNativeAdLayout;
    public MediaView mIcon;

    public ArticleListCheckboardAdRightImage(Context context)
    {
        super(context);
        // The layout is inflated into mContent, which the super constructor must already have set;
        // attachToRoot true adds it as a child at once.
        LayoutInflater.from(context).inflate(R.layout.article_list_checkboard_ad_rightimage_cell, mContent, true);
    }

    public ArticleListCheckboardAdRightImage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkboard_ad_rightimage_cell, mContent, true);
    }

    public ArticleListCheckboardAdRightImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkboard_ad_rightimage_cell, mContent, true);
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

    public LinearLayout getAdChoicesLayout()
    {
        return mAdChoices;
    }

    public void initUI(ArticleListCheckboardAdRightImageUIParams uiParams)
    {
        // Base setup runs first, then the views inflated by the constructor are looked up by id.
        super.initUI(uiParams);

        mAdvertiserName = findViewById(R.id.cell_checkboard_rightimage_title);
        mSponsoredTranslation = findViewById(R.id.cell_checkboard_rightimage_subtitle);
        mIcon = findViewById(R.id.iconview);
        mCta = findViewById(R.id.cell_checkboard_rightimage_cta);
        mAdChoices = findViewById(R.id.adchoices);
        mNativeAdLayout = findViewById(R.id.native_ad_container);

		/* RTL */
        if (uiParams.mIsRtl)
        {
            // In RTL sections both text views are right-aligned; otherwise their gravity stays as
            // the layout defines it.
            mAdvertiserName.setGravity(Gravity.RIGHT);
            mSponsoredTranslation.setGravity(Gravity.RIGHT);
        }

		/* FONTS */
        mAdvertiserName.setGBSettingsFont(uiParams.mTitleFont);
        mSponsoredTranslation.setGBSettingsFont(uiParams.mSubtitleFont);
        // The CTA container background takes the title font colour, so the button matches the
        // advertiser name colour.
        findViewById(R.id.cell_checkboard_rightimage_cta_container).setBackgroundColor(uiParams.mTitleFont.getColor());

        //Resize picture
        int width = UiUtils.getScreenWidth(getContext()) / 2;
        // The cast requires mContent's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        layoutParams.height = width;
        mContent.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParamsImage = ((RelativeLayout) mIcon).getLayoutParams();
        layoutParamsImage.width = width;
        mIcon.setLayoutParams(layoutParamsImage);
    }

    public static class ArticleListCheckboardAdRightImageUIParams extends CommonListCellBaseUIParameters
    {
        @Override
        public ArticleListCheckboardAdRightImageUIParams generateParameters(String sectionId)
        {
            super.generateParameters(sectionId);
            // A setting of 0 counts as unset, and the ad cell then uses a darker shade of the base
            // background colour; any other value replaces it. As an ARGB int, 0 is also fully
            // transparent black, so that colour cannot be configured here.
            if (Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId) == 0)
                mCellBackgroundColor = UiUtils.getDarkenColor(mCellBackgroundColor);
            else
                mCellBackgroundColor = Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId);

            // Returning this lets new
            // ArticleListCheckboardAdRightImageUIParams().generateParameters(id) be used directly
            // as the parameters.
            return this;
        }
    }
}
