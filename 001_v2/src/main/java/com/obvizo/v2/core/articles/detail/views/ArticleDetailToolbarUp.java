package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;

/** The toolbar put in the navbar (CommonNavbar.addToolbar): a row of buttons under its bar. */
public class ArticleDetailToolbarUp extends AbstractToolbar {

    /**
     * Adds nothing to AbstractToolbar; the subclass gives the navbar variant its own type.
     */
    public ArticleDetailToolbarUp(Context context) {
        super(context);
    }

    public ArticleDetailToolbarUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
