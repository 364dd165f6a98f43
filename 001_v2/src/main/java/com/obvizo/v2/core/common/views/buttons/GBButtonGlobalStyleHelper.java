/*
 * Applies a settings button's text style and background to one view, held in a field so calls can
 * be chained. styleButtonWithLevel first finds the text to style: the inner text view of a
 * GBButtonIcon, the view itself if it is a TextView, or none at all. It then replaces the view's
 * background according to the level and returns the helper.
 */
package com.obvizo.v2.core.common.views.buttons;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * Styles a button (a {@link GBButton}, a {@link GBButtonIcon} or any text view) with a button of
 * the settings, by its level: 1 a filled main button, 2 a secondary one drawn by its border, 3 a
 * text link. Usage: {@code startHelperButton(button).styleButtonWithLevel(1, settings)}.
 */
public class GBButtonGlobalStyleHelper {

    private final View mButton;

    private GBButtonGlobalStyleHelper(View button) {
        mButton = button;
    }

    public static GBButtonGlobalStyleHelper startHelperButton(View button) {
        return new GBButtonGlobalStyleHelper(button);
    }

    public GBButtonGlobalStyleHelper styleButtonWithLevel(int level, GBSettingsButton settings) {
        // GBButtonIcon is a LinearLayout, not a TextView, so it is tested first to reach its inner
        // text view.
        TextView text = mButton instanceof GBButtonIcon ? ((GBButtonIcon) mButton).getTextView()
                : mButton instanceof TextView ? (TextView) mButton : null;
        if (text != null) {
            styleText(text, settings.getTitleFont(), settings.getTitleColor());
        }
        int radius = UiUtils.convertDpToPixel(6, mButton.getContext());
        // Kept at 1 pixel or more, so the border still shows wherever 1dp would convert to 0.
        int strokeWidth = Math.max(1, UiUtils.convertDpToPixel(1, mButton.getContext()));
        switch (level) {
            case 1: {
                GradientDrawable background = UiUtils.generateRectangleGradientBackground(
                        settings.getBackground().getColorGradient(), settings.getBackground().getColor(), radius);
                // A border colour of 0 counts as unset, and then a level 1 button gets no stroke.
                if (settings.getBorderColor() != 0) {
                    background.setStroke(strokeWidth, settings.getBorderColor());
                }
                mButton.setBackground(background);
                break;
            }
            case 2: {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(radius);
                background.setColor(settings.getBackground().getColor());
                // Level 2 always gets a stroke. Without a border colour it takes the title colour,
                // so the outline matches the text.
                int border = settings.getBorderColor() != 0 ? settings.getBorderColor() : settings.getTitleColor();
                background.setStroke(strokeWidth, border);
                mButton.setBackground(background);
                break;
            }
            default:
                // Every other level, 3 included, drops the background and leaves only the styled
                // text.
                mButton.setBackground(null);
                break;
        }
        return this;
    }

    private static void styleText(TextView text, GBSettingsFont font, int titleColor) {
        // A colour of 0 means unset. The title colour wins, then the font's colour; if both are 0,
        // the text keeps its current colour.
        int color = titleColor != 0 ? titleColor : font.getColor();
        if (color != 0) {
            text.setTextColor(color);
        }
        // The size is read in sp and only applied when it is above zero.
        if (font.getSize() > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize());
        }
        if (Utils.isStringValid(font.getUrl())) {
            text.setTypeface(DataManager.instance().getTypeface(font.getUrl()));
        }
    }
}
