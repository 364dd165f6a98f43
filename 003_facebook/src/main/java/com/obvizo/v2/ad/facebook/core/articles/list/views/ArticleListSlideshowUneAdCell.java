/*
 * Builds a slideshow page that shows a Facebook native ad. Each constructor calls inflateView,
 * which attaches the slideshow ad layout to cell_container and looks up all child views at once,
 * so the getters work right after construction. initUI stretches the content to the screen width,
 * applies une fonts and the image effect overlay, and then either centres the title block with
 * room for the navigation bar or pins it to the bottom start corner. The nested parameter class
 * turns section settings into the fonts, effect, centring flag and colors that initUI reads.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.obvizo.v2.ad.facebook.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListSlideshowUneAdCell extends CommonCell2 {

    /**
     * Receives the image effect overlay that initUI builds from the section's effect setting.
     */
    private FrameLayout mOverlayEffectView;
    private GBTextView mAdvertiserName;
    private GBTextView mSponsoredTranslation;
    private LinearLayout mInfosContainer;
    private GBTextView mCtaView;
    private LinearLayout mAdChoices;
    private NativeAdLayout mAdLayout;
    private MediaView mMediaView;

    public ArticleListSlideshowUneAdCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    public ArticleListSlideshowUneAdCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public ArticleListSlideshowUneAdCell(Context context) {
        super(context);
        inflateView();
    }

    /**
     * Shared by all three constructors; it needs the superclass to have created cell_container
     * already, and it finds every child view right away rather than waiting for initUI.
     */
    private void inflateView() {
        ViewGroup container = (ViewGroup) findViewById(R.id.cell_container);
        LayoutInflater.from(getContext()).inflate(R.layout.gb2_articlelist_slideshow_unea_view, container, true);

        // find views
        mOverlayEffectView = (FrameLayout) findViewById(R.id.part_image_effect);
        mAdvertiserName = (GBTextView) findViewById(R.id.fb_una_title);
        mSponsoredTranslation = (GBTextView) findViewById(R.id.fb_una_subtitle);
        mInfosContainer = (LinearLayout) findViewById(R.id.una_info_container);
        mCtaView = (GBTextView) findViewById(R.id.fb_una_cta);
        mAdChoices = findViewById(R.id.fb_una_choices_container);
        mAdLayout = findViewById(R.id.native_ad_container);
        mMediaView = findViewById(R.id.fb_una_media_view);
    }

    public void initUI(ArticleListSlideshowAdCell1PageUIParameters params) {
        // The whole parameter object is passed up rather than individual color and divider values.
        super.initUI(params);

        // Adjust content width
        ViewGroup.LayoutParams layoutParams = mContent.getLayoutParams();
        // Content width is forced to the screen width in pixels, whatever width the parent offers.
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);

        mAdvertiserName.setGBSettingsFont(params.mUneTitleFont);
        mSponsoredTranslation.setGBSettingsFont(params.mUneSubtitleFont);

        // The effect's integer code, taken from the section setting, selects the overlay drawn
        // into mOverlayEffectView.
        UiUtils.generateEffectImageOverlay(params.mEffectImage.getIntImageEffect(), mOverlayEffectView);

        if (params.mCenterTitleAndInfos) {
            // Top padding equals the navbar height only when the navbar is transparent and the
            // section has at most one subsection; e.g. a transparent 56 px navbar with one
            // subsection gives 56, otherwise 0, which keeps the centred block clear of a navbar
            // drawn over the content.
            int navBarHeight = (NavbarUtils.isNavbarTransparent(params.mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(params.mSectionId) <= 1) ? NavbarUtils.getNavbarHeight(params.mSectionId) : 0;
            // Left and right padding are kept as they are, while bottom padding is reset to 0.
            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), navBarHeight, mInfosContainer.getPaddingRight(), 0);

            mAdvertiserName.setGravity(Gravity.CENTER);
            mSponsoredTranslation.setGravity(Gravity.CENTER);
            mInfosContainer.setGravity(Gravity.CENTER);
        } else {
            // Without centring, both texts and their container sit at the bottom start corner,
            // which follows the layout direction.
            mAdvertiserName.setGravity(Gravity.START | Gravity.BOTTOM);
            mSponsoredTranslation.setGravity(Gravity.START | Gravity.BOTTOM);
            mInfosContainer.setGravity(Gravity.START | Gravity.BOTTOM);
        }
    }

    public GBTextView getAdvertiserNameView() {
        return mAdvertiserName;
    }

    public GBTextView getSponsoredView() {
        return mSponsoredTranslation;
    }

    public GBTextView getCtaView() {
        return mCtaView;
    }

    public LinearLayout getAdChoicesLayout() {
        return mAdChoices;
    }

    public NativeAdLayout getAdLayout() {
        return mAdLayout;
    }

    public MediaView getMediaView() {
        return mMediaView;
    }

    public static class ArticleListSlideshowAdCell1PageUIParameters extends CommonListCellBaseUIParameters {

        public int mUneOverlayColor;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public boolean mCenterTitleAndInfos;
        public SettingsConstants.EffectImage mEffectImage;

        @Override
        public ArticleListSlideshowAdCell1PageUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // The opacity and the une background color are combined further down into
            // mUneOverlayColor.
            float uneopacity = Settings.getGbsettingsSectionsUneopacity(sectionId);
            int uneColor = Settings.getGbsettingsSectionsUnebackgroundcolor(sectionId);

            // A native-ad background of 0 means darkening the section's cell color; any other
            // value is used directly.
            if (Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId) == 0) {
                mCellBackgroundColor = UiUtils.getDarkenColor(mCellBackgroundColor);
            } else {
                mCellBackgroundColor = Settings.getGbsettingsSectionsNativeAdCellBackgroundColor(sectionId);
            }

            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);

            // This flag picks between the centred layout and the bottom start layout in initUI.
            mCenterTitleAndInfos = Settings.getGbsettingsSectionCenterTitleAndInfos(sectionId);

            // addOpacity applies the section's une opacity to the une background color to give the
            // overlay color.
            mUneOverlayColor = UiUtils.addOpacity(uneColor, uneopacity);
            // initUI passes this effect's integer code to the overlay generator.
            mEffectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);
            return this;
        }
    }
}
