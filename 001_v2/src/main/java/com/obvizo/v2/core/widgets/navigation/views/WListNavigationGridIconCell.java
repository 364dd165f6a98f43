/*
 * Builds an icon-style grid cell. The constructors inflate the icon content layout into mContent,
 * and findViews caches the icon image, title, subtitle, square container and button. initUI then
 * applies the fonts, a two-line title limit and level-1 button styling from a
 * WNavigationGridIconUIParameters. The parameter class adds an icon colour and action button
 * settings, and it replaces the border colour with the config's separator colour. initUI casts to
 * that class and uses the cached views, so it depends on findViews having run.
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

public class WListNavigationGridIconCell extends WidgetCommonCell {

    private GBImageView viewImageIcon;

    private GBTextView viewTextTitle;

    private GBTextView viewTextSubtitle;

    private SquareFrameLayout viewSquareLayoutContainer;

    private GBButtonIcon viewButton;

    /**
     * Parameters for the icon grid cell; they are parsed from the same JSON as the base fields,
     * with the base parsing done first.
     */
    public static class WNavigationGridIconUIParameters extends WidgetCommonBaseUIParameters {

        public int mIconColor;

        public GBSettingsButton actionButtonSettings;

        @Override
        public WNavigationGridIconUIParameters generateWidgetParameters(String instance, String jsonConfig){
            super.generateWidgetParameters(instance, jsonConfig);

            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(jsonConfig);

            actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(jsonConfig);

            // Overwrites the base border colour with the separator colour from the config, so the
            // separator setting wins over any border value parsed by the base class.
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(jsonConfig);

            return this;
        }
    }

    /**
     * Every constructor inflates the icon grid layout into mContent after the superclass
     * constructor has run; only the super call differs.
     */
    public WListNavigationGridIconCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_grid_icon_content, mContent, true);
    }

    public WListNavigationGridIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_grid_icon_content, mContent, true);
    }

    public WListNavigationGridIconCell(Context context) {
        super(context);

        final LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_list_navigation_grid_icon_content, mContent, true);
    }

    @Override
    protected void findViews() {
        // The title is looked up under nav_icon_text_title, not the nav_text_title id that the
        // image cells use; the casts must match the layout's view types.
        viewImageIcon = (GBImageView)findViewById(R.id.nav_image_icon);

        viewTextTitle = (GBTextView)findViewById(R.id.nav_icon_text_title);
        viewTextSubtitle = (GBTextView)findViewById(R.id.nav_text_subtitle);

        viewSquareLayoutContainer = (SquareFrameLayout) findViewById(R.id.nav_square_container);

        viewButton = (GBButtonIcon) findViewById(R.id.nav_button);
    }

    @Override public void initUI(WidgetCommonBaseUIParameters settings) {
        super.initUI(settings);

        // Unchecked downcast: any other parameter type throws ClassCastException.
        final WNavigationGridIconUIParameters params = (WNavigationGridIconUIParameters) settings;

        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // Titles in this grid may wrap to two lines; the visual icon cell limits them to one.
        viewTextTitle.setMaxLines(2);

        // Styled at level 1 directly on the button, unlike the image cells, which style level 2
        // through GBButtonGlobalStyleHelper.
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
