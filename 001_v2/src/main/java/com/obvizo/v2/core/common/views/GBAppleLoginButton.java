/*
 * Styles a plain TextView as an Apple sign-in button. The three constructors only pass through to
 * TextView, so the view stays unstyled until initUI is called. initUI sets the wording, centred
 * white text, padding, and a rounded black background.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * The "Sign in with Apple" button: its wording by the settings' button type ("continue", "signup",
 * else sign in), white on black, with a border when asked.
 */
public class GBAppleLoginButton extends TextView {

    public GBAppleLoginButton(Context context) {
        super(context);
    }

    public GBAppleLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBAppleLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initUI(String buttonType, boolean borderEnabled) {
        // The match ignores case, so "Continue" or "SIGNUP" also count. A null or unknown type
        // falls through to the sign-in wording, and the constant-first equalsIgnoreCase never
        // throws on null.
        if ("continue".equalsIgnoreCase(buttonType)) {
            setText("Continue with Apple");
        } else if ("signup".equalsIgnoreCase(buttonType)) {
            setText("Sign up with Apple");
        } else {
            setText("Sign in with Apple");
        }
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        int padding = UiUtils.convertDpToPixel(12, getContext());
        setPadding(padding, padding, padding, padding);
        // A new drawable is built on each call. Calling initUI again with borderEnabled false
        // therefore drops a border added by an earlier call.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setCornerRadius(UiUtils.convertDpToPixel(6, getContext()));
        if (borderEnabled) {
            background.setStroke(UiUtils.convertDpToPixel(1, getContext()), Color.WHITE);
        }
        setBackground(background);
    }
}
