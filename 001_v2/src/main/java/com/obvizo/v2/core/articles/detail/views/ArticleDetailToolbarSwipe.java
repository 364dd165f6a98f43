package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;

/** The toolbar shown as a side menu (SlidingMenu): its buttons one under the other. */
public class ArticleDetailToolbarSwipe extends AbstractToolbar {

    public ArticleDetailToolbarSwipe(Context context) {
        super(context);
    }

    public ArticleDetailToolbarSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The buttons stack one under the other to fit the narrow side menu.
     */
    @Override
    protected int getToolbarOrientation() {
        return VERTICAL;
    }
}
