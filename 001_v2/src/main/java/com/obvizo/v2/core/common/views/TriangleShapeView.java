package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A triangle of one colour filling the view's height, its base on the end edge and its point at
 * the middle of the start edge (mirrored for right-to-left: {@link #setIsRtl(boolean)}). Split
 * cards draw it in their card colour over the image's edge.
 */
public class TriangleShapeView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mIsRtl;

    public TriangleShapeView(Context context) {
        super(context);
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setIsRtl(boolean isRtl) {
        mIsRtl = isRtl;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image, if any, is drawn first, so the triangle covers it.
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The base is the end edge and the point is the opposite edge. With w = 40 and h = 100
        // left to right, the base runs along x = 40 from y = 0 to 100, and the point is at (0,
        // 50).
        float base = mIsRtl ? 0 : w;
        float point = mIsRtl ? w : 0;
        // The path is reused on every draw, so it must be reset, or the last triangle would stay
        // in it.
        mPath.reset();
        mPath.moveTo(base, 0);
        mPath.lineTo(base, h);
        mPath.lineTo(point, h / 2f);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
