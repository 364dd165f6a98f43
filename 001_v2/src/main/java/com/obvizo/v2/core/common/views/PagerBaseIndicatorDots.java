package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots: one per page, the selected one in the "on" colour, the others in the same
 * colour made faint, over a rounded background of its own colour and opacity. The subclasses tell
 * it the page count and the selected page from the pager they follow.
 */
public abstract class PagerBaseIndicatorDots extends View {

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDotRadius;
    private final float mDotSpacing;
    private int mOnColor = Color.WHITE;
    private int mCount;
    private int mSelected;

    public PagerBaseIndicatorDots(Context context) {
        this(context, null);
    }

    public PagerBaseIndicatorDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerBaseIndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mDotRadius = 3 * density;
        mDotSpacing = 8 * density;
        mBackgroundPaint.setColor(Color.TRANSPARENT);
    }

    /** The background behind the dots, its alpha replaced by opacity (0 to 1). */
    public void setBackgroundColor(int color, float opacity) {
        // Opacity is clamped to 0..1: 0.5 gives alpha 128 and 2 gives 255. The colour's own alpha
        // is dropped. This is a separate overload, and the view's own background is untouched.
        int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
        mBackgroundPaint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    /** Marks this page as the selected one. */
    public void selectOnDotPageSelected(int index) {
        mSelected = index;
        invalidate();
    }

    protected void setOnColor(int onColor) {
        mOnColor = onColor;
        invalidate();
    }

    protected void setDotsCount(int count) {
        // The measured size depends on the count, so layout is requested only when the count
        // changes.
        if (count != mCount) {
            mCount = count;
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots and gaps, with a gap at each end. At density 2 (radius 6, spacing 16), 3 dots give
        // 3×12 + 4×16 = 100 px wide by 12 + 32 = 44 px high.
        int width = (int) (mCount * 2 * mDotRadius + (mCount + 1) * mDotSpacing);
        int height = (int) (2 * mDotRadius + 2 * mDotSpacing);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With fewer than two pages nothing is drawn, not even the background.
        if (mCount < 2) {
            return;
        }
        float rowWidth = mCount * 2 * mDotRadius + (mCount - 1) * mDotSpacing;
        float left = (getWidth() - rowWidth) / 2f;
        float cy = getHeight() / 2f;
        // A pill one spacing wider than the dots on each side and half a spacing taller above and
        // below. For the example, 68 px of dots sit in a 100×28 px pill.
        mRect.set(left - mDotSpacing, cy - mDotRadius - mDotSpacing / 2f,
                left + rowWidth + mDotSpacing, cy + mDotRadius + mDotSpacing / 2f);
        canvas.drawRoundRect(mRect, mRect.height() / 2f, mRect.height() / 2f, mBackgroundPaint);
        for (int i = 0; i < mCount; i++) {
            // The other dots get two fifths of the on colour's alpha: 255 gives 102. A selected
            // index outside 0..count-1 leaves every dot faint.
            mDotPaint.setColor(i == mSelected ? mOnColor
                    : Color.argb(Color.alpha(mOnColor) * 2 / 5, Color.red(mOnColor), Color.green(mOnColor), Color.blue(mOnColor)));
            canvas.drawCircle(left + mDotRadius + i * (2 * mDotRadius + mDotSpacing), cy, mDotRadius, mDotPaint);
        }
    }
}
