package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around a live stream's cover: a circle of one stroke, drawn inside the view's bounds
 * ({@link #initUI(int, int, int, int)}).
 */
public class SCProgressCircle extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public SCProgressCircle(Context context) {
        super(context);
        init();
    }

    public SCProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SCProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stroke only, so the inside of the ring stays empty over the cover.
        mRingPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The ring's colour and stroke width (pixels). No progress is ever set on it here, so the
     * buffered and played parts (the second and third colours) never show over the ring.
     */
    public void initUI(int ringColor, int bufferedColor, int progressColor, int strokeWidth) {
        mRingPaint.setColor(ringColor);
        mRingPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the bounds are inset by half its width to
        // keep the ring inside the view. For a 100x80 view with a 10 px stroke, size is 80 and
        // left is 10, giving bounds 15,5 to 85,75.
        float half = mRingPaint.getStrokeWidth() / 2f;
        // The smaller side keeps the ring a circle, centred in a view that is not square.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mBounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(mBounds, mRingPaint);
    }
}
