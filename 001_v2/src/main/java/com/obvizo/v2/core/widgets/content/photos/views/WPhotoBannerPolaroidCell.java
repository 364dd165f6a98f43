/*
 * Renders a polaroid-style photo banner with a photo, title, subtitle, info text and an optional
 * author avatar, sized to the screen width and to a height that excludes the status bar. The
 * nested WPhotoBannerPolaroidCellUIParameters loads fonts and flags for one widget. initUI
 * requires that type and applies the values to the views cached by findViews, and the getters
 * expose those views so the photo content can be bound.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPhotoBannerPolaroidCell extends WidgetCommonCell {

    private static final String TAG = WPhotoBannerPolaroidCell.class.getSimpleName();

    private ViewGroup viewLayoutContainer;
    private GBImageView viewImagePhoto;
    private AuthorDefaultAvatarView viewImageAuthor;
    private GBTextView viewTextTitle, viewTextInfos, viewTextSubtitle;

    public WPhotoBannerPolaroidCell(Context context) {
        super(context);
        // Each constructor inflates the polaroid layout into mContent. The ids looked up in
        // findViews must exist in this layout, or findViewById returns null and the fields stay
        // null.
        LayoutInflater.from(context).inflate(R.layout.w_photo_banner_polaroid_cell, mContent, true);
    }

    public WPhotoBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_photo_banner_polaroid_cell, mContent, true);
    }

    public WPhotoBannerPolaroidCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.w_photo_banner_polaroid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        viewLayoutContainer = (ViewGroup) findViewById(R.id.wc_layout_container);
        viewImagePhoto = (GBImageView) findViewById(R.id.wc_image_photo);
        viewTextTitle = (GBTextView) findViewById(R.id.wc_photo_banner_polaroid_title);
        viewTextInfos = (GBTextView) findViewById(R.id.wc_text_infos);
        viewTextSubtitle = (GBTextView) findViewById(R.id.wc_photo_banner_polaroid_subtitle);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.wc_photo_banner_polaroid_author_avatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        // Throws ClassCastException unless the params were built as
        // WPhotoBannerPolaroidCellUIParameters.
        WPhotoBannerPolaroidCellUIParameters uiParams = (WPhotoBannerPolaroidCellUIParameters) params;

        FrameLayout.LayoutParams paramsLayout = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // The height comes from the screen size minus the status bar, computed for the params'
        // mSectionId with the two boolean flags as given. The width is the full screen width, and
        // mContent must hold FrameLayout.LayoutParams.
        paramsLayout.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, uiParams.mSectionId);
        paramsLayout.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(paramsLayout);

        invalidate();

        //Set font styles
        viewTextTitle.setGBSettingsFont(uiParams.mUneTitleFont);
        // The info view takes the widget's text font, because this cell has no separate body-text
        // view.
        viewTextInfos.setGBSettingsFont(uiParams.mUneTextFont);
        viewTextSubtitle.setGBSettingsFont(uiParams.mUneSubtitleFont);


        //Enable Author Avatar
        if(!uiParams.mEnableAuthorAvatar) {
            viewImageAuthor.setVisibility(GONE);
        } else {
            viewImageAuthor.setVisibility(VISIBLE);
        }
    }

    public GBTextView getViewTextInfos() {
        return viewTextInfos;
    }

    public ViewGroup getViewLayoutContainer() {
        return viewLayoutContainer;
    }

    public GBImageView getViewImagePhoto() {
        return viewImagePhoto;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() {
        return viewImageAuthor;
    }

    public static class WPhotoBannerPolaroidCellUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * These stay null until generateWidgetBannerParameters runs, and initUI passes them
         * straight to the text views.
         */
        public GBSettingsFont mUneTitleFont, mUneSubtitleFont, mUneTextFont;

        public boolean mShowText, mEnableAuthorAvatar;

        /**
         * Runs the base generator first, then reads the general Une font settings, not the
         * Bannerminimal ones, plus the show-text and avatar flags, and returns this for chaining.
         */
        public WPhotoBannerPolaroidCellUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            super.generateWidgetBannerParameters(sectionId, widgetId);
            // Font Styles
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);

            // Show Texts
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }

}
