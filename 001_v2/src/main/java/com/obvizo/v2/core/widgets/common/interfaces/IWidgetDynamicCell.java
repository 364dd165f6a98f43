package com.obvizo.v2.core.widgets.common.interfaces;

/**
 * A widget cell whose content changes after it is bound (e.g. a nested list); told after each
 * refresh of the cell.
 */
public interface IWidgetDynamicCell {

    /**
     * Called after each refresh of the cell, so it can redraw what changed since binding.
     */
    void notifyDataSetChanged();
}
