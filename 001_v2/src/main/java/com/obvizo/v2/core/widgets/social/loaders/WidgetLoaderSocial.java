/*
 * Builds exactly one social item on each refresh from the widget's elements in WidgetsSettings,
 * then tells listeners through the inherited notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.social.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetIndicatorFactory;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.social.data.GBWidgetSocial;

/**
 * Loader of the social widget: one cell holding the widget's links (its navigation elements).
 */
public class WidgetLoaderSocial extends WidgetLoader {

    public WidgetLoaderSocial(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
        // Sets the inherited standalone flag at construction, before any build.
        mStandalone = true;
    }

    @Override
    public void buildGBWidgetItems() {
        mWidgetItems.clear();
        // Unlike the navigation loaders, this adds the cell even for an empty element list. It
        // sets margins but no borders.
        mWidgetItems.add(new GBWidgetSocial.Builder(mWidgetId, WidgetIndicatorFactory.ITEM_SOCIAL)
                .setGbLinkNavigationElements(WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId))
                .setSpanWidth(1)
                .setParentWidgetSectionId(mParentSectionWidgetId)
                .setShoulApplyMarginTop(true)
                .setShoulApplyMarginBottom(true)
                .setId(mWidgetId + "_SOCIAL")
                .build());
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
