/*
 * Draws a round floating button: a frame holding a padded, centred icon whose background, image,
 * tint and accessibility text come from the parameters passed to initUI. The icon copies the
 * frame's pressed and selected state, so drawables with state lists follow the button. The
 * parameters also carry a numeric id that callers use to tell buttons apart; this view never reads
 * it.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/** A round floating button showing an icon (whose states follow the button's, e.g. selected). */
public class FloatingButtonView extends FrameLayout {

    /** What a floating button shows; its id tells the buttons of a menu apart. */
    public static class FloatingButtonUIParameters {
        /**
         * Read by the menu's indicator as its UI parameters id; drawing does not use it.
         */
        public final int mUniqueId;
        public final int mBackgroundColor;
        public final int mIconColor;
        public final Drawable mIcon;
        /**
         * Null when the accessibility-text constructor is used; initUI passes it to the background
         * helper together with the plain colour.
         */
        public final GBSettingsGradient mGradient;
        public final String mAccessibilityText;
        /** The icon is painted in the icon colour (false: shown in its own colours). */
        public boolean shouldPaintIcon = true;

        public FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon, GBSettingsGradient gradient) {
            this(uniqueId, backgroundColor, iconColor, icon, gradient, null);
        }

        public FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon, String accessibilityText) {
            this(uniqueId, backgroundColor, iconColor, icon, null, accessibilityText);
        }

        /**
         * Each public constructor passes null for one of these two fields, so they never set both
         * a gradient and an accessibility text.
         */
        private FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon,
                                           GBSettingsGradient gradient, String accessibilityText) {
            mUniqueId = uniqueId;
            mBackgroundColor = backgroundColor;
            mIconColor = iconColor;
            mIcon = icon;
            mGradient = gradient;
            mAccessibilityText = accessibilityText;
        }
    }

    private final ImageView mIconView;

    public FloatingButtonView(Context context) {
        this(context, null);
    }

    public FloatingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIconView = new ImageView(context);
        // Lets the icon take on the frame's pressed and selected state, such as the selected state
        // that openMenu sets on the main button.
        mIconView.setDuplicateParentStateEnabled(true);
        // With 14dp padding on each side, a 56dp button leaves 28dp for the icon and a 48dp cell
        // leaves 20dp.
        int padding = UiUtils.convertDpToPixel(14, context);
        mIconView.setPadding(padding, padding, padding, padding);
        addView(mIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Makes the frame take touches and show a pressed state even before a click listener is
        // set.
        setClickable(true);
    }

    public void initUI(FloatingButtonUIParameters parameters) {
        // The background is rebuilt on every call, so calling initUI again fully restyles the
        // button.
        setBackground(UiUtils.generateOvalGradientOrPlainBackground(parameters.mGradient, parameters.mBackgroundColor));
        mIconView.setImageDrawable(parameters.mIcon);
        if (parameters.shouldPaintIcon) {
            // SRC_IN keeps the icon's shape but fills it with the icon colour; the else branch
            // removes any earlier tint when a reused view gets parameters that should not be
            // painted.
            mIconView.setColorFilter(parameters.mIconColor, PorterDuff.Mode.SRC_IN);
        } else {
            mIconView.clearColorFilter();
        }
        // A null text clears any earlier description.
        setContentDescription(parameters.mAccessibilityText);
    }
}
