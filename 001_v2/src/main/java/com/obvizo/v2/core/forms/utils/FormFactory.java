package com.obvizo.v2.core.forms.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/** Builds the parts form fields share. */
public final class FormFactory {

    private FormFactory() {
    }

    /** A field's background: its colour inside a 1 dp border, corners rounded when asked. */
    public static Drawable createFieldBackground(Context context, int backgroundColor, int borderColor, boolean rounded) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        // Sizes are in dp, converted for the device: at density 2 the border is 2 px and the
        // corner radius 12 px.
        background.setStroke(UiUtils.convertDpToPixel(1, context), borderColor);
        if (rounded) {
            background.setCornerRadius(UiUtils.convertDpToPixel(6, context));
        }
        return background;
    }
}
