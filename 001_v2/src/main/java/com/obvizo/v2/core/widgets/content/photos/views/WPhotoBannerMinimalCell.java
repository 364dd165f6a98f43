/*
 * Renders a photo banner stretched to the screen width, with a background image, title, subtitle,
 * text and an optional author avatar. The nested WPhotoBannerMinimalUIParameters reads one
 * widget's fonts, alignment, image effect and flags from WidgetsSettings. initUI applies them to
 * the views cached by findViews and casts its argument, so it needs that nested type. The getters
 * hand the cached views to the code that binds the photo data.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPhotoBannerMinimalCell extends WidgetCommonCell {

    private static final String TAG = WPhotoBannerMinimalCell.class.getSimpleName();

    private GBImageView viewImageBackground;
    private AuthorDefaultAvatarView viewImageAuthor;
    private LinearLayout viewLinearContainer;
    private GBTextView viewTextTitle, viewTextTexts, viewTextSubtitle;

    public WPhotoBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_photo_banner_minimal_cell, mContent, true);
    }

    public WPhotoBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_photo_banner_minimal_cell, mContent, true);
    }

    public WPhotoBannerMinimalCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.w_photo_banner_minimal_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageBackground = (GBImageView) findViewById(R.id.wc_image_background);
        viewLinearContainer = (LinearLayout) findViewById(R.id.wc_photo_banner_minimal_content_container);
        viewTextTitle = (GBTextView) findViewById(R.id.wc_text_title);
        viewTextSubtitle = (GBTextView) findViewById(R.id.wc_photo_banner_minimal_subtitle);
        viewTextTexts = (GBTextView) findViewById(R.id.wc_text_texts);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.wc_image_author);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        // The cast throws ClassCastException for any other parameter type, so callers must build
        // the params as WPhotoBannerMinimalUIParameters.
        WPhotoBannerMinimalUIParameters uiParams = (WPhotoBannerMinimalUIParameters) params;

        // mContent must already carry FrameLayout.LayoutParams. Only the width changes, to the
        // screen width, and the height stays as the layout set it.
        FrameLayout.LayoutParams paramsLayout = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        paramsLayout.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(paramsLayout);

        invalidate();

        //Set font styles
        viewTextTitle.setGBSettingsFont(uiParams.mUneTitleFont);
        viewTextTexts.setGBSettingsFont(uiParams.mUneTextFont);
        viewTextSubtitle.setGBSettingsFont(uiParams.mUneSubtitleFont);
        // The effect overlay goes on the content container, and the same gravity is set on the
        // container, title and texts; the subtitle gets text alignment but no gravity.
        UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, viewLinearContainer);
        viewLinearContainer.setGravity(uiParams.mContentAlignGravity);
        viewTextTitle.setGravity(uiParams.mContentAlignGravity);
        viewTextTexts.setGravity(uiParams.mContentAlignGravity);

        viewTextTitle.setTextAlignment(uiParams.mTextAlign);
        viewTextTexts.setTextAlignment(uiParams.mTextAlign);
        viewTextSubtitle.setTextAlignment(uiParams.mTextAlign);

        //Enable Author Avatar
        if (!uiParams.mEnableAuthorAvatar) {
            viewImageAuthor.setVisibility(GONE);
        } else {
            viewImageAuthor.setVisibility(VISIBLE);
        }
    }

    public GBImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() {
        return viewImageAuthor;
    }


    public static class WPhotoBannerMinimalUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * These stay null, false or 0 until generateWidgetBannerParameters fills them, and initUI
         * reads them without checks.
         */
        public GBSettingsFont mUneTitleFont, mUneSubtitleFont, mUneTextFont;
        public boolean mShowTexts, mEnableAuthorAvatar;
        public int mContentAlignGravity;
        public int mTextAlign;
        public int mEffectImage;

        /**
         * Runs the base generator first for the shared settings, then fills this class's fields
         * from the widget's own settings, and returns this for chaining.
         */
        public WPhotoBannerMinimalUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            super.generateWidgetBannerParameters(sectionId, widgetId);
            // Font Styles
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            // The minimal banner reads the Bannerminimal font settings, unlike the polaroid cell,
            // which uses the general Une font getters.
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);

            // Content Align
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);
            // mTextAlign is passed straight to setTextAlignment, so the stored value, including
            // the fallback 4, must be a value that View method accepts; Gravity.CENTER is the
            // fallback gravity.
            mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetId, 4);

            // Effect Image
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            // Show Texts
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            mShowTexts = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            return this;
        }
    }

}
