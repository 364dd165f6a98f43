/*
 * Builds a text-only shortcut row. The constructors inflate the shortcuts layout into mContent,
 * and findViews caches the title text and the separator view. initUI colours the content
 * background and separator and sets the title font. Its parameter class adds nothing to the base
 * parsing. showBottomSeparator and initUI both touch the cached separator, so findViews must have
 * run first.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationShortcutsCell extends WidgetCommonCell {

    private GBTextView mTitle;
    private View mSeparator;

    /**
     * Returns the same instance after base parsing only so the return type matches this cell's
     * parameter class.
     */
    public static class WListNavigationShortcutsUIParameters extends WidgetCommonBaseUIParameters {

        @Override
        public WListNavigationShortcutsUIParameters generateWidgetParameters(String instance, String jsonConfig){
            super.generateWidgetParameters(instance, jsonConfig);

            return this;
        }
    }


    /**
     * Each constructor inflates the shortcuts layout into mContent after the superclass
     * constructor; only the super call differs.
     */
    public WListNavigationShortcutsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_shortcuts_content, mContent, true);
    }

    public WListNavigationShortcutsCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_shortcuts_content, mContent, true);
    }

    public WListNavigationShortcutsCell(Context context) {
        super(context);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_shortcuts_content, mContent, true);
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    /**
     * true makes the separator VISIBLE; false makes it GONE, so it takes no space in the row.
     */
    public void showBottomSeparator(boolean showBottomSeparator) {
        mSeparator.setVisibility(showBottomSeparator ? VISIBLE : GONE);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.nav_shortcut_title);
        mSeparator = findViewById(R.id.nav_shortcut_separator);
    }

    @Override public void initUI(WidgetCommonBaseUIParameters settings) {
        super.initUI(settings);

        final WListNavigationShortcutsUIParameters params = (WListNavigationShortcutsUIParameters) settings;

        // Paints mContent rather than the cell itself with the widget background colour; the title
        // uses the subtitle font, not the title font.
        mContent.setBackgroundColor(params.mWidgetBackgroundColor);
        mTitle.setGBSettingsFont(params.mSubtitleFont);

        // The separator takes the divider colour from the base parameters.
        mSeparator.setBackgroundColor(params.mDividerColor);
    }

}
