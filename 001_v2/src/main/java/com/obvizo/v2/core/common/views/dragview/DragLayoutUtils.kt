package com.obvizo.v2.core.common.views.dragview

import android.view.View

/**
 * Tells a [VerticalDragLayout] where its content is scrolled to, so a drag starts only at the top
 * (downward) or at the bottom (upward) of the content.
 */
object DragLayoutUtils {

    fun getScrollState(view: View): VerticalDragLayout.ScrollState {
        // Here -1 asks about scrolling towards the top and 1 towards the bottom. Content that
        // cannot scroll either way is NOT_SCROLLABLE, so a drag either way may start.
        val canScrollUp = view.canScrollVertically(-1)
        val canScrollDown = view.canScrollVertically(1)
        return when {
            !canScrollUp && !canScrollDown -> VerticalDragLayout.ScrollState.NOT_SCROLLABLE
            !canScrollUp -> VerticalDragLayout.ScrollState.TOP
            !canScrollDown -> VerticalDragLayout.ScrollState.BOTTOM
            else -> VerticalDragLayout.ScrollState.MIDDLE
        }
    }
}
