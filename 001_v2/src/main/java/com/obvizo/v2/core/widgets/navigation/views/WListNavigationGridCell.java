/*
 * Builds a grid cell for a navigation list. Each constructor inflates the grid content layout into
 * the inherited mContent container. findViews caches the background image, overlay, title,
 * description, button and the two containers, and initUI styles those views from a
 * WListNavigationGridUIParameters. That parameter class reads its extra values from the same JSON
 * string the base class parses. initUI casts its argument to that class and dereferences the
 * cached views, so callers must pass parameters built by it, and findViews must have run first.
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
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationGridCell extends WidgetCommonCell {

    private static final String TAG = WListNavigationGridCell.class.getSimpleName();

    private SquareImageView viewImageBackground;

    private ViewGroup viewContainerOverlay;

    private GBTextView viewTextTitle;

    private GBTextView viewTextDescription;

    private GBButtonIcon viewButton;

    private FrameLayout effectImageContainer;

    private RelativeLayout imageContainer;

    /**
     * Cell-specific settings layered on the base parameters; the field defaults (spacing on,
     * overlay opacity 0.5) hold only until generateWidgetParameters overwrites them from the
     * config.
     */
    public static class WListNavigationGridUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * Effect mode code: initUI takes the gradient overlay path only when this equals 1 and the
         * gradient is enabled; any other combination takes the plain overlay path.
         */
        public int mEffectImage;

        public boolean mSpacingEnabled = true;

        public float mOverlayOpacity = 0.5f;

        public GBSettingsButton mActionButtonSettings;

        public GBSettingsGradient mGradient;

        @Override
        public WListNavigationGridUIParameters generateWidgetParameters(String instance, String jsonConfig){
            // Base parsing runs first, so the inherited fields such as mTitleFont and
            // mSubtitleFont are filled before the cell-specific values are read from the same
            // JSON.
            super.generateWidgetParameters(instance, jsonConfig);

            // The button settings come from the level-2 action button key, which matches the level
            // 2 that initUI styles the button with.
            mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel2button(jsonConfig);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(jsonConfig);
            mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(jsonConfig);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(jsonConfig);
            mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(jsonConfig);

            // Replaces whatever background colour the base parsing produced, so after parsing this
            // cell's background is transparent whatever the config says.
            mCellBackgroundColor = Color.TRANSPARENT;

            return this;
        }
    }

    /**
     * All three constructors inflate the same layout into mContent with attachToRoot true, after
     * the superclass constructor has run; they differ only in which super constructor they call.
     */
    public WListNavigationGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_grid_content, mContent, true);
    }

    public WListNavigationGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_grid_content, mContent, true);
    }

    public WListNavigationGridCell(Context context) {
        super(context);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_grid_content, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each cast relies on the view type declared in the layout; a mismatch throws
        // ClassCastException here.
        viewImageBackground = (SquareImageView) findViewById(R.id.nav_image_background);

        viewContainerOverlay = (ViewGroup) findViewById(R.id.nav_container_overlay);
        viewTextTitle = (GBTextView) findViewById(R.id.nav_text_title);
        viewTextDescription = (GBTextView) findViewById(R.id.nav_text_description);
        viewButton = (GBButtonIcon) findViewById(R.id.nav_button);
        effectImageContainer = (FrameLayout) findViewById(R.id.nav_effect_image_container);
        imageContainer = (RelativeLayout) findViewById(R.id.nav_image_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters settings) {
        // Base styling is applied first, so the settings below override anything the base class
        // set on the same views.
        super.initUI(settings);

        // Unchecked downcast: passing base parameters or another cell's parameter type throws
        // ClassCastException.
        final WListNavigationGridUIParameters params = (WListNavigationGridUIParameters) settings;

        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextDescription.setGBSettingsFont(params.mSubtitleFont);

        // The helper applies level-2 styling using the button settings parsed from the level-2
        // key.
        GBButtonGlobalStyleHelper.startHelperButton(viewButton).styleButtonWithLevel(2, params.mActionButtonSettings);

        // With mEffectImage 1 and the gradient enabled, the background image and gradient are
        // passed so the overlay uses the gradient. With mEffectImage 1 and the gradient disabled,
        // or with any other mode value, the else branch passes false and the opacity. mGradient
        // must be non-null because isEnabled is called on it unconditionally.
        if (params.mGradient.isEnabled() && params.mEffectImage == 1){
            UiUtils.generateEffectImageOverlay(params.mEffectImage, effectImageContainer, viewImageBackground, params.mOverlayOpacity, params.mGradient);
        } else {
            UiUtils.generateEffectImageOverlay(params.mEffectImage, effectImageContainer, false, params.mOverlayOpacity);
        }


        ((GBUIThumbnail) getViewImageBackground()).setSquareSizeEnabled(true);
        // Square sizing is switched on just above. Setting the height to WRAP_CONTENT leaves the
        // height to the image's own measurement instead of a fixed size. The cast requires the
        // image's parent in this layout to be a FrameLayout.
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) ((ImageView)getViewImageBackground()).getLayoutParams();
        params2.height = LayoutParams.WRAP_CONTENT;
        ((ImageView)getViewImageBackground()).setLayoutParams(params2);

        // Requests a redraw after the style and layout changes above.
        invalidate();
    }

    /**
     * These getters return the views cached by findViews, or null if findViews has not run yet.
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
