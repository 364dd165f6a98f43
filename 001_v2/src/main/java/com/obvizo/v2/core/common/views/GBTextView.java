package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * A TextView styled by the settings: a font of the settings document (typeface, size, colour, and
 * its gradient where enabled), or a gradient painted over the text.
 */
public class GBTextView extends AppCompatTextView {

    /** The gradient painted over the text; null for the plain text colour. */
    private GBSettingsGradient mGradient;

    public GBTextView(Context context) {
        super(context);
    }

    public GBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the font's typeface (its file, else its family), its size in sp and its colour where
     * they are set, and its gradient where enabled; what the font leaves unset keeps its value.
     */
    public void setGBSettingsFont(GBSettingsFont font) {
        if (font == null) {
            return;
        }
        // A font file takes precedence over the family name.
        String typeface = Utils.isStringValid(font.getUrl()) ? font.getUrl() : font.getFontType();
        if (Utils.isStringValid(typeface)) {
            setTypeface(DataManager.instance().getTypeface(typeface));
        }
        // A size of zero or below, and colour 0, count as unset and keep the current value. So a
        // fully transparent colour can't be set this way.
        if (font.getSize() > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize());
        }
        if (font.getColor() != 0) {
            setTextColor(font.getColor());
        }
        GBSettingsGradient gradient = font.getColorGradient();
        // A disabled or missing gradient clears the one set before.
        setGBSettingsGradient(gradient != null && gradient.isEnabled() ? gradient : null);
    }

    /** Paints the text with this gradient when it is enabled, with the text colour otherwise. */
    public void setGBSettingsGradient(GBSettingsGradient gradient) {
        mGradient = gradient != null && gradient.isEnabled() ? gradient : null;
        // Before layout the size is 0, and onSizeChanged builds the shader again with the real
        // size.
        applyGradient(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Shows the text on as many whole lines as fit between the view's top and the bottom of its
     * parent, the last one ending in an ellipsis where the text is longer; once laid out.
     */
    public void setTextWithMaxAvailableLines(String text) {
        setText(text);
        setEllipsize(TextUtils.TruncateAt.END);
        // Posted so the view and its parent are laid out. Example: a parent 800 px high with
        // bottom padding 16, this view's top at 200 and paddings of 8 and 8 leave 568 px. At a
        // line height of 40 px that is 14 lines.
        post(() -> {
            if (!(getParent() instanceof View)) {
                return;
            }
            View parent = (View) getParent();
            int available = parent.getHeight() - parent.getPaddingBottom() - getTop() - getPaddingTop() - getPaddingBottom();
            if (getLineHeight() > 0 && available > 0) {
                setMaxLines(Math.max(1, available / getLineHeight()));
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader's coordinates are pixels of this size, so it is rebuilt whenever the view is
        // resized.
        applyGradient(w, h);
    }

    private void applyGradient(int width, int height) {
        if (mGradient == null) {
            getPaint().setShader(null);
            return;
        }
        // The gradient runs across the view along its angle (counter-clockwise from left-to-right).
        double angle = Math.toRadians(mGradient.getAngle());
        // Angle 0 runs from the middle of the left edge to the middle of the right. Angle 90 runs
        // from the bottom middle to the top middle; sin is negated because y grows downwards.
        float dx = (float) Math.cos(angle) * width / 2f;
        float dy = (float) -Math.sin(angle) * height / 2f;
        float cx = width / 2f;
        float cy = height / 2f;
        getPaint().setShader(new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy,
                mGradient.getStartColor(), mGradient.getEndColor(), Shader.TileMode.CLAMP));
    }
}
