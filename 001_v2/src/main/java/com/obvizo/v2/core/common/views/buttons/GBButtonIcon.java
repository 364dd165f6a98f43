package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.SettingsConstants;

import java.io.InputStream;

/**
 * A button showing a text and, optionally, an icon beside it; styled by the settings through
 * {@link GBButtonGlobalStyleHelper} or with an icon of the app's resources.
 */
public class GBButtonIcon extends LinearLayout {

    private final ImageView mIconView;
    private final AppCompatTextView mTextView;

    public GBButtonIcon(Context context) {
        // The constructors chain to the three-argument one, so the children are built exactly
        // once.
        this(context, null);
    }

    public GBButtonIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBButtonIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int padding = UiUtils.convertDpToPixel(10, context);
        setPadding(padding, padding, padding, padding);
        mIconView = new ImageView(context);
        mIconView.setAdjustViewBounds(true);
        // The icon stays hidden until styleButtonWithIconSVG decodes one.
        mIconView.setVisibility(View.GONE);
        addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextView = new AppCompatTextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setAllCaps(true);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return mTextView;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
        // The text becomes the content description only where none is set. An explicit one is
        // kept, and later text changes leave the first one in place.
        if (getContentDescription() == null && text != null) {
            setContentDescription(text);
        }
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setAllCaps(boolean allCaps) {
        mTextView.setAllCaps(allCaps);
    }

    /** Styled by the settings' button of this level (see {@link GBButtonGlobalStyleHelper}). */
    public void styleButtonWithLevel(int level, GBSettingsButton settings) {
        GBButtonGlobalStyleHelper.startHelperButton(this).styleButtonWithLevel(level, settings);
    }

    /**
     * A filled button (this colour, or the gradient where it is enabled) with the icon of this raw
     * resource painted in the icon colour, sized against the text; the icon stays hidden where
     * the resource is no bitmap.
     */
    public void styleButtonWithIconSVG(int backgroundColor, GBSettingsGradient gradient, int iconRawRes, int iconColor,
                                       GBButton.IconDim iconDim, SettingsConstants.ButtonStyle style) {
        // Only SQUARE_ROUNDED_NORMAL gets 6 dp corners; every other style is square.
        int radius = style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL ? UiUtils.convertDpToPixel(6, getContext()) : 0;
        setBackground(UiUtils.generateRectangleGradientBackground(gradient, backgroundColor, radius));
        // The text is drawn in the icon colour, so text and icon match.
        mTextView.setTextColor(iconColor);
        Bitmap icon = null;
        // Try-with-resources closes the stream. A resource that cannot be opened throws and is
        // caught here, and decodeStream gives null for data that is no bitmap; both leave the icon
        // hidden.
        try (InputStream in = getResources().openRawResource(iconRawRes)) {
            icon = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            icon = null;
        }
        if (icon != null) {
            mIconView.setImageBitmap(icon);
            mIconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            // The side is the text size times the ratio: 20 px text with BIG gives 30 px. No dim
            // counts as NORMAL.
            int side = Math.round(mTextView.getTextSize() * (iconDim == null ? 1f : iconDim.getTextSizeRatio()));
            mIconView.setLayoutParams(new LayoutParams(side, side));
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    /** The icon at the left edge, the text centred in the rest of the button. */
    public void setIconOnLeftWithTextCentered() {
        // A width of 0 with weight 1 lets the text take all the room beside the icon.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        mTextView.setLayoutParams(textParams);
        mTextView.setGravity(Gravity.CENTER);
        // Right padding as wide as the icon balances the icon on the left, so the text centres on
        // the whole button: a 24 px icon gives 24 px of padding. Call this after the icon is
        // styled; while the icon is hidden the padding is 0. Math.max turns a negative
        // WRAP_CONTENT width into no padding.
        int iconSpace = mIconView.getVisibility() == View.VISIBLE ? mIconView.getLayoutParams().width : 0;
        mTextView.setPadding(0, 0, Math.max(0, iconSpace), 0);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextView.getTextSize());
    }
}
