package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;

/** The classic detail screens' toolbar: a row of buttons at the bottom of the screen. */
public class ArticleDetailClassicToolbar extends AbstractToolbar {

    /**
     * Adds nothing to AbstractToolbar; the subclass gives the classic variant its own type.
     */
    public ArticleDetailClassicToolbar(Context context) {
        super(context);
    }

    public ArticleDetailClassicToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
