/*
 * Turns a widget id into the loader that will build its cells. It reads the widget's type and
 * template numbers from WidgetsSettings and switches on the type; for navigation widgets it
 * switches again on the template. Navigation, header, social and five single-cell kinds are built
 * here. The ads type and type 21 are handed to optional modules, and every other type goes to
 * ContentWidgetsFactory along with both numbers. Callers must be ready for a null loader.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;
import android.content.Context;

import com.obvizo.v2.core.widgets.common.header.loaders.WidgetLoaderHeader;
import com.obvizo.v2.core.widgets.content.ContentWidgetsFactory;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationBigCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallSlideshow;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigation;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderRemoteNavigationGrid;
import com.obvizo.v2.core.widgets.social.loaders.WidgetLoaderSocial;
import com.obvizo.v2.modules.ads.AdsModuleManager;

/**
 * Creates the loader of a widget id from its "type" and "template" in the settings
 * (gbsettings.widgets.&lt;id&gt;); null for an unknown type or template, or a type whose loaders
 * are not in the program.
 */
public final class WidgetsFactory {

    // Widget types (gbsettings.widgets.<id>.type).
    public static final int TYPE_ARTICLES = 1;
    /**
     * Types 1 to 8 have no case of their own in createWidgetLoader, so they reach
     * ContentWidgetsFactory through the default branch. These values must equal the numbers stored
     * under the widget's "type" key, because the switch compares them directly.
     */
    public static final int TYPE_EVENTS = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_MAPS = 4;
    public static final int TYPE_PHOTOS = 5;
    public static final int TYPE_PODCASTS = 6;
    public static final int TYPE_USERS = 7;
    public static final int TYPE_VIDEOS = 8;
    public static final int TYPE_NAVIGATION = 9;
    public static final int TYPE_HEADER = 10;
    public static final int TYPE_ADS = 11;
    public static final int TYPE_SEPARATOR = 12;
    public static final int TYPE_HTML = 13;
    public static final int TYPE_LEGAL = 14;
    public static final int TYPE_SEARCH = 15;
    public static final int TYPE_SOCIAL = 16;
    public static final int TYPE_NEWSLETTER = 17;

    // Templates of the navigation type.
    public static final int NAVIGATION_BANNER_SLIDESHOW = 1;
    /**
     * These are matched against the "template" key only once the type is TYPE_NAVIGATION; for any
     * other type the template number goes to ContentWidgetsFactory unchanged.
     */
    public static final int NAVIGATION_BIG_CAROUSEL = 2;
    public static final int NAVIGATION_SMALL_CAROUSEL = 3;
    public static final int NAVIGATION_LIST_GRID = 4;
    public static final int NAVIGATION_GRID_ICON = 5;
    public static final int NAVIGATION_SHORTCUTS = 6;
    public static final int NAVIGATION_VISUAL = 7;
    public static final int NAVIGATION_VISUAL_ICON = 8;
    public static final int NAVIGATION_REMOTE_GRID = 9;

    /**
     * Private so that the class remains a holder of static methods.
     */
    private WidgetsFactory() {
    }

    /**
     * Both numbers are read on every call, even for types that ignore the template, and nothing is
     * cached, so a changed settings document gives a different loader on the next call. Example:
     * type 12 returns a WidgetLoaderStatic built with ITEM_SEPARATOR; type 9 with template 5
     * returns a WidgetLoaderListNavigation for ITEM_NAVIGATION_GRID_ICON with 1f / 3.
     */
    public static WidgetLoader createWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        int type = WidgetsSettings.getGbsettingsWidgetsType(widgetId);
        int template = WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId);
        switch (type) {
            case TYPE_NAVIGATION:
                return createNavigationWidgetLoader(context, widgetId, listener, template);
            case TYPE_HEADER:
                return new WidgetLoaderHeader(context, widgetId, listener);
            case TYPE_SEPARATOR:
                // Separator, HTML, legal, search and newsletter all share WidgetLoaderStatic and
                // differ only in the item type it puts on its single cell.
                return new WidgetLoaderStatic(context, widgetId, listener, WidgetIndicatorFactory.ITEM_SEPARATOR);
            case TYPE_HTML:
                return new WidgetLoaderStatic(context, widgetId, listener, WidgetIndicatorFactory.ITEM_HTML);
            case TYPE_LEGAL:
                return new WidgetLoaderStatic(context, widgetId, listener, WidgetIndicatorFactory.ITEM_LEGAL);
            case TYPE_SEARCH:
                return new WidgetLoaderStatic(context, widgetId, listener, WidgetIndicatorFactory.ITEM_SEARCH);
            case TYPE_SOCIAL:
                return new WidgetLoaderSocial(context, widgetId, listener);
            case TYPE_NEWSLETTER:
                return new WidgetLoaderStatic(context, widgetId, listener, WidgetIndicatorFactory.ITEM_NEWSLETTER);
            // Returns null while the ads module is not activated; otherwise the module's widgets
            // part builds the loader from the same three arguments.
            case TYPE_ADS:
                // The ads widget is the ads module's.
                return AdsModuleManager.getInstance().isModuleActivated()
                        ? AdsModuleManager.getInstance().getBridgeImplementation().getAdsWidgetsModule().createWidgetLoader(context, widgetId, listener)
                        : null;
            // The braces give classicV3 its own scope inside the switch; a null module gives a
            // null loader.
            case 21: {
                // the classic V3 module's promo subscription widget
                IClassicV3ModuleInterface classicV3 = GBClassicV3ModuleManager.getModule();
                return classicV3 == null ? null : classicV3.getClassicV3WidgetsModule().createWidgetLoader(context, widgetId, listener);
            }
            // Type and template are both passed on, so the content factory makes its own choice on
            // the template.
            default:
                return ContentWidgetsFactory.createWidgetLoader(context, widgetId, listener, type, template);
        }
    }

    /**
     * Templates 4 to 8 share WidgetLoaderListNavigation and differ only by item type and a
     * fraction: 0.5 for list grid and visual icon, 1f / 3 for grid icon, and 1 for shortcuts and
     * visual.
     */
    private static WidgetLoader createNavigationWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int template) {
        switch (template) {
            case NAVIGATION_BANNER_SLIDESHOW:
                return new WidgetLoaderBannerNavigationSmallSlideshow(context, widgetId, listener);
            case NAVIGATION_BIG_CAROUSEL:
                return new WidgetLoaderBannerNavigationBigCarousel(context, widgetId, listener);
            case NAVIGATION_SMALL_CAROUSEL:
                return new WidgetLoaderBannerNavigationSmallCarousel(context, widgetId, listener);
            case NAVIGATION_LIST_GRID:
                return new WidgetLoaderListNavigation(context, widgetId, listener, WidgetIndicatorFactory.ITEM_NAVIGATION_GRID, 0.5f);
            case NAVIGATION_GRID_ICON:
                // 1f / 3 is float division, about 0.333; written as 1 / 3 it would be integer
                // division and pass 0.
                return new WidgetLoaderListNavigation(context, widgetId, listener, WidgetIndicatorFactory.ITEM_NAVIGATION_GRID_ICON, 1f / 3);
            case NAVIGATION_SHORTCUTS:
                return new WidgetLoaderListNavigation(context, widgetId, listener, WidgetIndicatorFactory.ITEM_NAVIGATION_SHORTCUTS, 1f);
            case NAVIGATION_VISUAL:
                return new WidgetLoaderListNavigation(context, widgetId, listener, WidgetIndicatorFactory.ITEM_NAVIGATION_VISUAL, 1f);
            case NAVIGATION_VISUAL_ICON:
                return new WidgetLoaderListNavigation(context, widgetId, listener, WidgetIndicatorFactory.ITEM_NAVIGATION_VISUAL_ICON, 0.5f);
            case NAVIGATION_REMOTE_GRID:
                return new WidgetLoaderRemoteNavigationGrid(context, widgetId, listener);
            // Any template outside 1 to 9 gives no loader.
            default:
                return null;
        }
    }
}
