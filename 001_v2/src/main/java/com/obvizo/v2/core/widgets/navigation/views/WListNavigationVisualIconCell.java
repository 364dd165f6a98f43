/*
 * Builds an icon-style cell for the visual navigation list. The constructors inflate the visual
 * icon layout into mContent, and findViews caches the icon image, title, subtitle, square
 * container and button. initUI applies the fonts, a one-line title limit and level-1 button
 * styling from a WNavigationVisualIconUIParameters. The parameter class adds an icon colour and
 * action button settings, and it replaces the border colour with the separator colour. initUI
 * casts to that class and uses the cached views, so findViews must have run first.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareFrameLayout;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationVisualIconCell extends WidgetCommonCell {

    private GBImageView viewImageIcon;

    private GBTextView viewTextTitle;

    private GBTextView viewTextSubtitle;

    private SquareFrameLayout viewSquareLayoutContainer;

    private GBButtonIcon viewButton;

    /**
     * Parameters for this cell, read from the same JSON after the base parsing has filled the
     * inherited fields.
     */
    public static class WNavigationVisualIconUIParameters extends WidgetCommonBaseUIParameters {

        public int mIconColor;

        public GBSettingsButton actionButtonSettings;

        @Override
        public WNavigationVisualIconUIParameters generateWidgetParameters(String instance, String jsonConfig){
            super.generateWidgetParameters(instance, jsonConfig);

            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(jsonConfig);

            actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(jsonConfig);

            // Overwrites the base border colour with the config's separator colour, so the
            // separator setting takes precedence.
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(jsonConfig);

            return this;
        }
    }

    /**
     * Each constructor inflates the visual icon layout into mContent after the superclass
     * constructor; only the super call differs.
     */
    public WListNavigationVisualIconCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_visual_icon_content, mContent, true);
    }

    public WListNavigationVisualIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_visual_icon_content, mContent, true);
    }

    public WListNavigationVisualIconCell(Context context) {
        super(context);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_visual_icon_content, mContent, true);
    }

    @Override
    protected void findViews() {
        // The ids match those of the grid icon cell; each cast must match the view type declared
        // in the visual icon layout.
        viewImageIcon = (GBImageView)findViewById(R.id.nav_image_icon);

        viewTextTitle = (GBTextView)findViewById(R.id.nav_icon_text_title);
        viewTextSubtitle = (GBTextView)findViewById(R.id.nav_text_subtitle);

        viewSquareLayoutContainer = (SquareFrameLayout) findViewById(R.id.nav_square_container);

        viewButton = (GBButtonIcon) findViewById(R.id.nav_button);
    }

    @Override public void initUI(WidgetCommonBaseUIParameters settings) {
        super.initUI(settings);

        // Unchecked downcast: any other parameter type throws ClassCastException.
        final WNavigationVisualIconUIParameters params = (WNavigationVisualIconUIParameters) settings;

        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // The title is kept to one line here, where the grid icon cell allows two.
        viewTextTitle.setMaxLines(1);

        // Styled at level 1 directly on the button, with the settings parsed from the action
        // button key.
        viewButton.styleButtonWithLevel(1, params.actionButtonSettings);
    }

    /**
     * Getters return the views cached by findViews, or null before it has run.
     */
    public GBImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public SquareFrameLayout getViewSquareLayoutContainer() {
        return viewSquareLayoutContainer;
    }

    public GBButtonIcon getViewButton() {
        return viewButton;
    }

}
