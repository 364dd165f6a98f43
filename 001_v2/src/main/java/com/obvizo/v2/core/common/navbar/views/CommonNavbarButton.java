/*
 * Builds a navbar button as a frame holding a centred single-line text view and an icon view that
 * starts hidden; initUI then decides which one shows. Every factory but createTextButton goes
 * through createSignButton, which shows a sign string at 22 sp in the section's colour from
 * NavbarSettings. createTextButton uses the same colour but takes its size from the caller.
 * setEnabled dims the whole frame, so text and icon fade together.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;

/**
 * A button of the navbar: a text, or an icon, in the section's navbar button colour. The factory
 * methods make the navbar's usual buttons (back, close, overflow...), each drawn as a sign.
 */
public class CommonNavbarButton extends FrameLayout {

    private final TextView mTextView;
    private final ImageView mIconView;

    public CommonNavbarButton(Context context) {
        super(context);
        // The padding is horizontal only, so the button's height is left to its parent.
        int padding = getResources().getDimensionPixelSize(R.dimen.navbar_button_padding_navbar);
        setPadding(padding, 0, padding, 0);
        setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.navbar_button_min_width_navbar));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        // Matching the parent's height with centre gravity keeps the text vertically centred over
        // the full navbar height.
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mIconView = new ImageView(context);
        mIconView.setVisibility(View.GONE);
        addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    /** Shows this text (or, with no text, this icon) in this colour (0: the default colour). */
    public void initUI(String text, int color, Bitmap icon) {
        mTextView.setText(text);
        // A colour of 0 leaves the current colour alone, so fully transparent black cannot be
        // asked for through this method.
        if (color != 0) {
            mTextView.setTextColor(color);
        }
        if (icon != null) {
            mIconView.setImageBitmap(icon);
            // The tint is applied only when a colour is given; otherwise the bitmap keeps its own
            // colours.
            if (color != 0) {
                mIconView.setColorFilter(color);
            }
        }
        // The icon shows only when there is no text. For example, an icon with "" shows the icon,
        // while an icon with "Back" shows the text and keeps the icon set but gone.
        boolean showIcon = icon != null && (text == null || text.isEmpty());
        mIconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        mTextView.setVisibility(showIcon ? View.GONE : View.VISIBLE);
        // A description set earlier is kept, as createSignButton relies on. A later initUI call
        // does not replace the first call's text either, and null text leaves the description
        // null.
        if (getContentDescription() == null) {
            setContentDescription(text);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The icon view is not disabled, so only the alpha below marks a disabled icon.
        mTextView.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    private static CommonNavbarButton createSignButton(Context context, String sectionId, int signRes, int descriptionRes) {
        CommonNavbarButton button = new CommonNavbarButton(context);
        // This must come before initUI, so the screen reader says the description and not the sign
        // glyph.
        button.setContentDescription(context.getString(descriptionRes));
        button.initUI(context.getString(signRes), NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        // This runs after initUI and fixes every sign at 22 sp, whatever its colour.
        button.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return button;
    }

    public static CommonNavbarButton createBackButton(Context context, String sectionId) {
        return createSignButton(context, sectionId, R.string.navbar_sign_back_navbar, R.string.navbar_back_navbar);
    }

    /** The back button of a detail opened from below (cover animation): it closes downwards. */
    public static CommonNavbarButton createDetailsBackButton(Context context, String sectionId) {
        return createSignButton(context, sectionId, R.string.navbar_sign_details_back_navbar, R.string.navbar_back_navbar);
    }

    public static CommonNavbarButton createCloseButton(Context context, String sectionId) {
        return createSignButton(context, sectionId, R.string.navbar_sign_close_navbar, R.string.navbar_close_navbar);
    }

    public static CommonNavbarButton createOverflowButton(Context context, String sectionId) {
        return createSignButton(context, sectionId, R.string.navbar_sign_overflow_navbar, R.string.navbar_more_navbar);
    }

    public static CommonNavbarButton createFilterButton(Context context, String sectionId) {
        return createSignButton(context, sectionId, R.string.navbar_sign_filter_navbar, R.string.navbar_filter_navbar);
    }

    public static CommonNavbarButton createSettingsButton(Context context, String sectionId) {
        return createSignButton(context, sectionId, R.string.navbar_sign_settings_navbar, R.string.navbar_settings_navbar);
    }

    public static CommonNavbarButton createSettingsFilledButton(Context context, String sectionId) {
        return createSignButton(context, sectionId, R.string.navbar_sign_settings_filled_navbar, R.string.navbar_settings_navbar);
    }

    /** A button showing this text, of this size in sp. */
    public static CommonNavbarButton createTextButton(Context context, String sectionId, String text, int textSize) {
        CommonNavbarButton button = new CommonNavbarButton(context);
        // The button gets its colour from the same section setting as the sign buttons.
        button.initUI(text, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        button.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return button;
    }
}
