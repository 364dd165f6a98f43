/*
 * Handles one vertical gesture through two entry points. onInterceptTouchEvent watches moves over
 * the children and takes the gesture once it passes the touch slop in an allowed direction. From
 * then on, onTouchEvent shifts every child by the same translationY. offset mirrors that shift and
 * drives both the release decision and the dim drawn in onDraw. All movement, dragged or animated,
 * goes through moveContent or animateContentTo, which keep offset and the children together.
 * Callers must keep scrollState current, for example from DragLayoutUtils.getScrollState.
 */
package com.obvizo.v2.core.common.views.dragview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A layout whose content (its children) the user drags up or down to dismiss the screen. A drag
 * starts only when enabled ([setIsDragEnabled]) and when the content's [scrollState] allows it (a
 * downward drag at the top of the content, an upward one at its bottom). While dragging, a dimmed
 * background is drawn below [setBackgroundTopMargin] and the listener hears [OnDragListener.onDrag];
 * released beyond a quarter of the height the content leaves the screen
 * ([OnDragListener.onDragEnd]), otherwise it comes back ([OnDragListener.onDragCancel]).
 */
class VerticalDragLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** A drag and the content's current vertical offset. */
    sealed class DragType(val translationY: Float) {
        /**
         * dragType builds this one for zero and positive offsets, and the other one for negative
         * offsets.
         */
        class TopToBottomDrag(translationY: Float) : DragType(translationY)
        class BottomToTopDrag(translationY: Float) : DragType(translationY)
    }

    /** Where the dragged content is scrolled to (see [DragLayoutUtils.getScrollState]). */
    enum class ScrollState { NOT_SCROLLABLE, TOP, MIDDLE, BOTTOM }

    interface OnDragListener {
        fun onDrag(dragType: DragType)
        fun onDragCancel(dragType: DragType)
        fun onDragEnd(dragType: DragType)
    }

    private var dragEnabled = true
    private var listener: OnDragListener? = null
    private var backgroundTopMargin = 0
    private val dimPaint = Paint().apply { color = Color.BLACK }
    /**
     * A move must exceed this many pixels before it counts as a drag, so taps and small jitters
     * still reach the children.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false
    private var offset = 0f

    var scrollState: ScrollState = ScrollState.NOT_SCROLLABLE

    init {
        // FrameLayout skips onDraw by default, and without this call the dim would never be drawn.
        setWillNotDraw(false)
    }

    fun setIsDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setOnDragListener(listener: OnDragListener?) {
        this.listener = listener
    }

    fun setBackgroundTopMargin(margin: Int) {
        backgroundTopMargin = margin
        invalidate()
    }

    /** Slides the content in from the bottom of the screen. */
    fun startEnterAnimation() {
        // Posted so that height is measured first. The content is placed a full height down, then
        // animated up to 0.
        post {
            moveContent(height.toFloat())
            animateContentTo(0f, null)
        }
    }

    /** Slides the content out through the bottom of the screen, whatever the drag state. */
    fun forceCloseAnimation() {
        animateContentTo(height.toFloat(), null)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!dragEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                if (abs(dy) > touchSlop && canDrag(dy)) {
                    dragging = true
                    // downY is reset to the point where the drag begins, so the content moves from
                    // 0 instead of jumping by the slop distance.
                    downY = ev.y
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragEnabled) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - downY
                // Repeats the slop check for gestures that arrive here without being intercepted,
                // such as when no child took the DOWN.
                if (!dragging && abs(dy) > touchSlop && canDrag(dy)) {
                    dragging = true
                    downY = event.y
                }
                if (dragging) {
                    moveContent(event.y - downY)
                    listener?.onDrag(dragType(offset))
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) release()
                dragging = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun canDrag(dy: Float): Boolean = when (scrollState) {
        ScrollState.NOT_SCROLLABLE -> true
        ScrollState.TOP -> dy > 0
        ScrollState.BOTTOM -> dy < 0
        // In the middle of scrollable content no drag starts, so the content's own scrolling keeps
        // the gesture.
        ScrollState.MIDDLE -> false
    }

    private fun release() {
        val type = dragType(offset)
        // A quarter of the height decides the outcome. With height 800, an offset of 250 animates
        // out to 800 and ends the drag, while 150 returns to 0 and cancels. An unmeasured layout
        // of height 0 always returns.
        if (height > 0 && abs(offset) > height / 4f) {
            val target = if (offset > 0) height.toFloat() else -height.toFloat()
            animateContentTo(target) { listener?.onDragEnd(type) }
        } else {
            // The cancel reports offset 0, which dragType maps to TopToBottomDrag whatever the
            // direction was.
            animateContentTo(0f) { listener?.onDragCancel(dragType(0f)) }
        }
    }

    private fun dragType(translationY: Float): DragType =
        if (translationY < 0) DragType.BottomToTopDrag(translationY) else DragType.TopToBottomDrag(translationY)

    private fun moveContent(translationY: Float) {
        offset = translationY
        for (i in 0 until childCount) getChildAt(i).translationY = translationY
        invalidate()
    }

    private fun animateContentTo(target: Float, end: (() -> Unit)?) {
        val children = (0 until childCount).map { getChildAt(it) }
        // With no children there is nothing to animate, so the move and the callback happen at
        // once.
        if (children.isEmpty()) {
            moveContent(target)
            end?.invoke()
            return
        }
        children.forEachIndexed { index, child ->
            val animator = child.animate().translationY(target).setDuration(250)
            // Only the first child's animation updates offset and runs the end callback, so the
            // listener hears it once. All children share the same target and the same 250ms
            // duration.
            if (index == 0) {
                animator.setUpdateListener { offset = child.translationY; invalidate() }
                animator.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // ViewPropertyAnimator keeps its listener for later animations on the same
                        // child, so the listener is cleared before the callback runs.
                        animator.setListener(null)
                        moveContent(target)
                        end?.invoke()
                    }
                })
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (offset != 0f && height > 0) {
            // The dim fades with distance, from alpha 128 at rest to 0 a full height away. For
            // example, offset 200 of height 800 gives 0.75 × 128 = 96.
            val visible = 1f - (abs(offset) / height).coerceIn(0f, 1f)
            dimPaint.alpha = (visible * 128).toInt()
            canvas.drawRect(0f, backgroundTopMargin.toFloat(), width.toFloat(), height.toFloat(), dimPaint)
        }
    }
}
