/*
 * Widget cell holding a text view and a separator, both taken from a layout that every constructor
 * inflates into the inherited content container. findViews caches the two views and the getters
 * hand them out, so the text and the separator are set from outside this cell.
 */
package com.obvizo.v2.core.widgets.legal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * The legal widget cell.<br/><br/>
 *
 * The view contains : <br/>
 * -> a {@link GBTextView}<br/>
 * -> a separator
 */
public class WLegalCell extends WidgetCommonCell {

    private GBTextView mTextView;
    private View mSeparator;

    public WLegalCell(Context context) {
        super(context);
        // With attachToRoot true the legal layout becomes a child of mContent.
        LayoutInflater.from(context).inflate(R.layout.v2_widget_legal_content, mContent, true);
    }

    public WLegalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v2_widget_legal_content, mContent, true);
    }

    public WLegalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.v2_widget_legal_content, mContent, true);
    }

    @Override
    protected void findViews() {
        // The cast requires widget_legal_textview to be a GBTextView; the separator keeps the
        // plain View type.
        mTextView = (GBTextView) findViewById(R.id.widget_legal_textview);
        mSeparator = findViewById(R.id.line_separator);
    }

    public GBTextView getTextView() {
        return mTextView;
    }

    public View getSeparator() {
        return mSeparator;
    }
}
