/*
 * Builds, in code, a rounded pill in STICKER_COLOR holding a lock icon and the premium text, and
 * places it inside a RelativeLayout. Every constructor runs init, which creates and styles the
 * TextView, adds it with RelativeLayout params and aligns it left. setAlignment later moves that
 * same TextView by swapping its horizontal rule, so it depends on init having run first.
 */
package com.obvizo.v2.core.restricted.premiumstickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.Locale;

/**
 * The sticker over a subscribers' item's detail: a lock and the word "Premium" on a pill, placed
 * left, in the centre or right of the view ({@link #setAlignment(String)}).
 */
public class PremiumStickerView extends RelativeLayout {

    private static final int STICKER_COLOR = Color.parseColor("#F5B400");
    private static final int STICKER_TEXT_COLOR = Color.parseColor("#202020");

    private TextView mSticker;

    public PremiumStickerView(Context context) {
        super(context);
        init(context);
    }

    public PremiumStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PremiumStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Sizes in dp are turned into pixels with the screen density. At density 2, the 8 dp
        // padding becomes 16 px and the 14 dp icon becomes 28 px.
        float density = getResources().getDisplayMetrics().density;
        mSticker = new TextView(context);
        mSticker.setText(R.string.premium_sticker_text);
        mSticker.setTextColor(STICKER_TEXT_COLOR);
        mSticker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSticker.setGravity(Gravity.CENTER_VERTICAL);
        mSticker.setBackground(UiUtils.createRoundedBackground(STICKER_COLOR, STICKER_COLOR, true));
        int padding = Math.round(8 * density);
        // The vertical padding is half the horizontal padding, for example 16 px at the sides and
        // 8 px at the top and bottom at density 2.
        mSticker.setPadding(padding, padding / 2, padding, padding / 2);
        Drawable lock = AppCompatResources.getDrawable(context, R.drawable.gb_premium_item_icon);
        if (lock != null) {
            // mutate gives this drawable its own state, so the tint does not carry over to other
            // uses of the same resource. wrap lets DrawableCompat apply the tint on older
            // platforms.
            lock = DrawableCompat.wrap(lock.mutate());
            DrawableCompat.setTint(lock, STICKER_TEXT_COLOR);
            int size = Math.round(14 * density);
            // A compound drawable is drawn at its bounds, so the bounds must be set here for the
            // icon to show at 14 dp.
            lock.setBounds(0, 0, size, size);
            // The relative start slot puts the lock before the text, which is on the right side in
            // a right-to-left layout.
            mSticker.setCompoundDrawablesRelative(lock, null, null, null);
            mSticker.setCompoundDrawablePadding(padding / 2);
        }
        addView(mSticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setAlignment("left");
    }

    /** Places the sticker by a word of the settings: "left", "center" or "right". */
    public void setAlignment(String alignment) {
        // Null, or any word other than "center" or "right", falls back to left. Case is ignored,
        // so "RIGHT" aligns right. Locale.US keeps the lowercasing the same whatever the device
        // language.
        String align = alignment == null ? "" : alignment.toLowerCase(Locale.US);
        LayoutParams params = (LayoutParams) mSticker.getLayoutParams();
        // All three rules are cleared first because RelativeLayout keeps rules added earlier;
        // otherwise an older alignment would remain beside the new one.
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(CENTER_HORIZONTAL);
        if (align.equals("center")) {
            params.addRule(CENTER_HORIZONTAL);
        } else if (align.equals("right")) {
            params.addRule(ALIGN_PARENT_RIGHT);
        } else {
            params.addRule(ALIGN_PARENT_LEFT);
        }
        // Setting the params again makes the view lay itself out with the changed rules.
        mSticker.setLayoutParams(params);
    }
}
