package com.obvizo.v2.core.articles.detail.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;

/** A toolbar of buttons the navbar's overflow button shows and hides. */
public class ArticleDetailToolbarAndroid extends AbstractToolbar {

    public ArticleDetailToolbarAndroid(Context context) {
        super(context);
    }

    public ArticleDetailToolbarAndroid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initUI(Activity activity, String sectionId, CommonToolbarListener listener) {
        super.initUI(activity, sectionId, listener);
        // Hidden after the base setup, so it appears only when toggleToolbar is called.
        setVisibility(View.GONE);
    }

    /** Shows the toolbar when hidden, hides it when shown. */
    public void toggleToolbar(Activity activity) {
        // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void hideToolbar(Activity activity) {
        setVisibility(View.GONE);
    }
}
