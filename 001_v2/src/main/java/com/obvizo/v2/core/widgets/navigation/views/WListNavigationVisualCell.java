/*
 * Builds a full-width visual navigation cell with a background image, overlay, title, description
 * and action button, on top of WidgetUnderNavbarCommonCell. The constructors inflate the visual
 * layout into mContent, findViews caches the views, and initUI styles them from a
 * WListNavigationVisualUIParameters after casting its argument to that class. Unlike the grid
 * cell, it turns square sizing off and gives the image a fixed height from
 * widget_navigation_visual_height. initUnderNavbarMode and initStandardMode pass that same height
 * to setupUnderNavbar with the flag true or false. All these methods use the cached views, so
 * findViews must have run first.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.gbuikit.components.thumbnail.GBUIThumbnail;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WListNavigationVisualCell extends WidgetUnderNavbarCommonCell {

    private static final String TAG = WListNavigationVisualCell.class.getSimpleName();

    private SquareImageView viewImageBackground;

    private ViewGroup viewContainerOverlay;

    private GBTextView viewTextTitle;

    private GBTextView viewTextDescription;

    private GBButtonIcon viewButton;

    private FrameLayout effectImageContainer;

    private RelativeLayout imageContainer;

    /**
     * Same fields and parsing as the grid cell's parameters, except that the parsed cell
     * background colour is kept; initUI clears mContent's background instead.
     */
    public static class WListNavigationVisualUIParameters extends WidgetCommonBaseUIParameters {

        public int mEffectImage;

        public boolean mSpacingEnabled = true;

        public float mOverlayOpacity = 0.5f;

        public GBSettingsButton mActionButtonSettings;
        public GBSettingsGradient mGradient;

        @Override
        public WListNavigationVisualUIParameters generateWidgetParameters(String instance, String jsonConfig){
            // Base parsing runs first so the inherited fonts and colours exist before the
            // cell-specific keys are read from the same JSON.
            super.generateWidgetParameters(instance, jsonConfig);

            mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel2button(jsonConfig);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(jsonConfig);
            mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(jsonConfig);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(jsonConfig);
            mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(jsonConfig);

            return this;
        }
    }

    /**
     * All three constructors inflate the visual layout into mContent after the superclass
     * constructor; they differ only in the super call.
     */
    public WListNavigationVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_visual_content, mContent, true);
    }

    public WListNavigationVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_visual_content, mContent, true);
    }

    public WListNavigationVisualCell(Context context) {
        super(context);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_visual_content, mContent, true);
    }

    @Override
    protected void findViews() {
        // The casts rely on the view types declared in the visual layout; a mismatch throws
        // ClassCastException.
        viewImageBackground = (SquareImageView) findViewById(R.id.nav_image_background);
        imageContainer = (RelativeLayout) findViewById(R.id.nav_image_container);

        viewContainerOverlay = (ViewGroup) findViewById(R.id.nav_container_overlay);
        viewTextTitle = (GBTextView) findViewById(R.id.nav_text_title);
        viewTextDescription = (GBTextView) findViewById(R.id.nav_text_description);
        viewButton = (GBButtonIcon) findViewById(R.id.nav_button);
        effectImageContainer = (FrameLayout) findViewById(R.id.nav_effect_image_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters settings) {
        super.initUI(settings);

        // Unchecked downcast: parameters of another type throw ClassCastException.
        final WListNavigationVisualUIParameters params = (WListNavigationVisualUIParameters) settings;

        // Clears the content background after the base styling, so any colour set by super.initUI
        // on mContent is overridden.
        mContent.setBackgroundColor(Color.TRANSPARENT);

        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextDescription.setGBSettingsFont(params.mSubtitleFont);

        // Level-2 styling, matching the level-2 button key read during parsing.
        GBButtonGlobalStyleHelper.startHelperButton(viewButton).styleButtonWithLevel(2, params.mActionButtonSettings);

        // With mEffectImage 1 and the gradient enabled, the overlay is built from the background
        // image and the gradient. Any other mode, or a disabled gradient, takes the plain path
        // with false and the opacity. mGradient must be non-null here.
        if (params.mGradient.isEnabled() && params.mEffectImage == 1){
            UiUtils.generateEffectImageOverlay(params.mEffectImage, effectImageContainer, viewImageBackground, params.mOverlayOpacity, params.mGradient);
        } else {
            UiUtils.generateEffectImageOverlay(params.mEffectImage, effectImageContainer, false, params.mOverlayOpacity);
        }


        ((GBUIThumbnail) getViewImageBackground()).setSquareSizeEnabled(false);
        // The cast requires the image's parent to be a RelativeLayout, whereas the grid layout
        // uses a FrameLayout. With square sizing off, the height is the fixed dimension: if it
        // resolves to 200 pixels, the image is 200 pixels tall whatever its width.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ((ImageView)getViewImageBackground()).getLayoutParams();
        params2.height = getResources().getDimensionPixelSize(R.dimen.widget_navigation_visual_height);
        ((ImageView) getViewImageBackground()).setLayoutParams(params2);

        // Requests a redraw after the style and layout changes.
        invalidate();
    }

    /**
     * Both mode methods read the same height dimension through GBApplication's resources and
     * differ only in the boolean passed to setupUnderNavbar: true here, false in initStandardMode.
     */
    @Override
    public void initUnderNavbarMode() {
        setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_navigation_visual_height), true);
    }

    @Override
    public void initStandardMode() {
        setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_navigation_visual_height), false);
    }


    /**
     * Getters return the views cached by findViews, or null before it has run.
     */
    public RelativeLayout getImageContainer() {
        return imageContainer;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ViewGroup getViewContainerOverlay() {
        return viewContainerOverlay;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextDescription() {
        return viewTextDescription;
    }

    public GBButtonIcon getViewButton() {
        return viewButton;
    }


}
