/*
 * A single slideshow page view: a background image with an optional effect overlay, plus a title,
 * description and action button inside an overlay container. Each constructor inflates the same
 * layout into the inherited mContent. findViews caches the child views, and initUI styles them
 * from a WBannerNavigationSlideshowUIParameters produced by its generateWidgetParameters.
 * initUnderNavbarMode and initStandardMode differ only in the overlay's top padding, which in
 * under-navbar mode clears the collapsed navbar.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class WBannerNavigationSlideshowCell extends WidgetUnderNavbarCommonCell
{
    private static final String TAG = WBannerNavigationSlideshowCell.class.getSimpleName();

    /**
     * These fields are set by findViews and read by initUI and the padding methods, so those
     * methods must run after findViews.
     */
    private GBImageView viewImageBackground;
    private ViewGroup viewContainerOverlay;
    private GBTextView viewTextTitle;
    private GBTextView viewTextDescription;
    private GBButtonIcon viewButton;
    private FrameLayout effectImageContainer;

    public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Every constructor inflates the same content layout into mContent and attaches it
        // immediately.
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_content, mContent, true);
    }

    public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_content, mContent, true);
    }

    public WBannerNavigationSlideshowCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_content, mContent, true);
    }

    @Override
    protected void findViews()
    {
        viewImageBackground = (GBImageView) findViewById(R.id.viewImageBackgroundCell);
        viewContainerOverlay = (ViewGroup) findViewById(R.id.viewContainerOverlay);
        viewTextTitle = (GBTextView) findViewById(R.id.viewTextTitle);
        viewTextDescription = (GBTextView) findViewById(R.id.viewTextDescription);
        viewButton = (GBButtonIcon) findViewById(R.id.viewButton);
        effectImageContainer = (FrameLayout) findViewById(R.id.viewEffectImageContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params)
    {
        // params must be a WBannerNavigationSlideshowUIParameters, since it is cast to that type
        // below; any other subclass throws ClassCastException.
        super.initUI(params);

        // The content is stretched to the screen width less the horizontal margins: for example, a
        // 1080 px screen with 24 px margins on each side gives 1032 px.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lp.width = UiUtils.getScreenWidth(getContext()) - (params.mMarginLeft + params.mMarginRight);
        mContent.setLayoutParams(lp);
        invalidate();

        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextDescription.setGBSettingsFont(params.mSubtitleFont);
        // The action button is styled as level 1 using the widget's level-1 action button
        // settings.
        GBButtonGlobalStyleHelper.startHelperButton(viewButton).styleButtonWithLevel(1, ((WBannerNavigationSlideshowUIParameters)params).mActionButtonSettings);

        // The gradient overlay variant is used only when the gradient is enabled and the
        // effect-image value is exactly 1. Every other combination falls back to the plain overlay
        // with the same opacity.
        if (((WBannerNavigationSlideshowUIParameters)params).mGradient.isEnabled() && ((WBannerNavigationSlideshowUIParameters)params).mEffectImage == 1)
        {
            UiUtils.generateEffectImageOverlay(((WBannerNavigationSlideshowUIParameters)params).mEffectImage, effectImageContainer, this.viewImageBackground, ((WBannerNavigationSlideshowUIParameters)params).mOverlayOpacity, ((WBannerNavigationSlideshowUIParameters)params).mGradient);
        }
        else
        {
            UiUtils.generateEffectImageOverlay(((WBannerNavigationSlideshowUIParameters)params).mEffectImage, effectImageContainer, false, ((WBannerNavigationSlideshowUIParameters)params).mOverlayOpacity);
        }
        // Content is centred only for CENTER_HORIZONTAL alignment; other alignments keep the
        // gravities from the layout. The overlay container is cast to LinearLayout, so the layout
        // must use one there.
        if (((WBannerNavigationSlideshowUIParameters) params).horizontalAlign.getGravity() == Gravity.CENTER_HORIZONTAL)
        {
            viewTextTitle.setGravity(Gravity.CENTER);
            viewTextDescription.setGravity(Gravity.CENTER);
            viewButton.setGravity(Gravity.CENTER);
            ((LinearLayout)viewContainerOverlay).setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void initUnderNavbarMode()
    {
        final int defaultPadding = getResources().getDimensionPixelOffset(R.dimen.wc_cell_padding);
        // Top padding adds the collapsed navbar height for this section: for example, 16 px
        // padding and a 56 px navbar give 72 px on top and 16 px on the other sides.
        final int topItemPadding = defaultPadding + NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        viewContainerOverlay.setPadding(defaultPadding, topItemPadding, defaultPadding, defaultPadding);
    }

    @Override
    public void initStandardMode()
    {
        final int defaultPadding = getResources().getDimensionPixelOffset(R.dimen.wc_cell_padding);
        viewContainerOverlay.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
    }

    public GBImageView getViewImageBackground()
    {
        return viewImageBackground;
    }

    public ViewGroup getViewContainerOverlay()
    {
        return viewContainerOverlay;
    }

    public GBTextView getViewTextTitle()
    {
        return viewTextTitle;
    }

    public GBTextView getViewTextDescription()
    {
        return viewTextDescription;
    }

    public GBButtonIcon getViewButton()
    {
        return viewButton;
    }

    /**
     * Returns the inherited container that the slideshow layout was inflated into.
     */
    public ViewGroup getViewContent()
    {
        return mContent;
    }

    /**
     * Slideshow-specific display settings, filled from the widget settings by
     * generateWidgetParameters and read by initUI.
     */
    public static class WBannerNavigationSlideshowUIParameters extends WidgetCommonBaseUIParameters
    {
        public GBSettingsButton mActionButtonSettings;
        public int mEffectImage;
        /**
         * Default opacity until generateWidgetParameters replaces it with the configured value.
         */
        public float mOverlayOpacity = 0.5f;
        public GBSettingsGradient mGradient;
        public SettingsConstants.HorizontalAlign horizontalAlign;
        @Override
        public WBannerNavigationSlideshowUIParameters generateWidgetParameters(String sectionId, String widgetId)
        {
            // Base parameters are generated first, then the slideshow-specific fields are read for
            // the same widget id.
            super.generateWidgetParameters(sectionId, widgetId);
            mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel1button(widgetId);
            this.mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            this.mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetId);
            this.mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(widgetId);
            // Alignment comes from the widget's "horizontalAlign" setting, with CENTER passed as
            // the default.
            horizontalAlign = Settings.getHorizontalAlign(WidgetsSettings.getGbsettingsWidgets(widgetId), "horizontalAlign", SettingsConstants.HorizontalAlign.CENTER);

            // Returns itself so the caller can use the filled object directly.
            return this;
        }
    }

}
