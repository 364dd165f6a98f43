/*
 * Turns widget items into their list cells (indicators) by item type. ContentWidgetsFactory is
 * asked first; only when it returns null does the switch on the item type choose. Ads items and
 * type 95 depend on optional modules and yield null when their module is off or absent, as does
 * any unknown type; getGBWidgetIndicatorsList drops every null, so such items silently vanish
 * while the other items keep their order.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;
import com.obvizo.v2.core.widgets.common.header.indicators.GBWidgetHeaderListIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticGridIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticUneGridIndicator;
import com.obvizo.v2.core.widgets.content.ContentWidgetsFactory;
import com.obvizo.v2.core.widgets.content.newsletter.indicators.GBWidgetNewsletterClassicIndicator;
import com.obvizo.v2.core.widgets.content.separator.indicators.GBWidgetSeparatorIndicator;
import com.obvizo.v2.core.widgets.custom.indicators.GBWidgetHtmlClassicIndicator;
import com.obvizo.v2.core.widgets.legal.GBWidgetLegalIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetBannerNavigationSlideshowIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationGridIconIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationGridIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationShortcutsIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualIconIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetRemoteNavigationGridIndicator;
import com.obvizo.v2.core.widgets.search.indicators.GBWidgetSearchIndicator;
import com.obvizo.v2.core.widgets.social.indicators.GBWidgetSocialClassicIndicator;

import com.obvizo.v2.modules.ads.AdsModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives each widget item the indicator (cell) of its item type, the number a loader builds it with.
 */
public final class WidgetIndicatorFactory {

    /**
     * Tied to WidgetLoader's header type, so the header that addHeaderWidgetItem prepends gets
     * GBWidgetHeaderListIndicator.
     */
    public static final int ITEM_HEADER = WidgetLoader.HEADER_ITEM_TYPE;
    public static final int ITEM_BANNER = 20;
    public static final int ITEM_HIGHLIGHT_STATIC_GRID = 51;
    public static final int ITEM_HIGHLIGHT_STATIC_UNE_GRID = 52;
    /**
     * Each constant is a case label below, so any two equal values, or one equal to the literal
     * 95, fail to compile.
     */
    public static final int ITEM_NAVIGATION_GRID = 73;
    public static final int ITEM_NAVIGATION_GRID_ICON = 65;
    public static final int ITEM_NAVIGATION_SHORTCUTS = 66;
    public static final int ITEM_NAVIGATION_VISUAL = 67;
    public static final int ITEM_NAVIGATION_VISUAL_ICON = 68;
    public static final int ITEM_NAVIGATION_SLIDESHOW = 69;
    public static final int ITEM_NAVIGATION_REMOTE_GRID = 70;
    /**
     * Shares the visual navigation indicator with ITEM_NAVIGATION_VISUAL.
     */
    public static final int ITEM_NAVIGATION_SMALL_CAROUSEL = 71;
    /**
     * Shares the slideshow indicator with ITEM_NAVIGATION_SLIDESHOW, with a different view type.
     */
    public static final int ITEM_NAVIGATION_BIG_CAROUSEL = 72;
    /**
     * Gets a cell only while the ads module is activated.
     */
    public static final int ITEM_ADS = 75;
    public static final int ITEM_SEPARATOR = 76;
    public static final int ITEM_HTML = 77;
    public static final int ITEM_LEGAL = 78;
    public static final int ITEM_SEARCH = 79;
    public static final int ITEM_SOCIAL = 80;
    public static final int ITEM_NEWSLETTER = 81;

    /**
     * No instances: the class only offers static lookups.
     */
    private WidgetIndicatorFactory() {
    }

    /** The indicators of these items, in order; items of an unknown type are left out. */
    public static List<WidgetBaseIndicator> getGBWidgetIndicatorsList(List<GBWidgetItem> items) {
        // A new list on each call; a null or empty input gives an empty list.
        List<WidgetBaseIndicator> indicators = new ArrayList<>();
        if (items != null) {
            for (GBWidgetItem item : items) {
                WidgetBaseIndicator indicator = getGBWidgetIndicator(item);
                // A null here means no cell for this item, e.g. an unknown type or a module that
                // is off, and the item is skipped.
                if (indicator != null) {
                    indicators.add(indicator);
                }
            }
        }
        return indicators;
    }

    public static WidgetBaseIndicator getGBWidgetIndicator(GBWidgetItem item) {
        // The content widgets' items first: their item types are told apart by their data class.
        WidgetBaseIndicator contentIndicator = ContentWidgetsFactory.getIndicator(item);
        // A non-null content indicator wins even when the item's type number also has a case
        // below.
        if (contentIndicator != null) {
            return contentIndicator;
        }
        // Example: type 73 reaches ITEM_NAVIGATION_GRID and gets
        // GBWidgetListNavigationGridIndicator.
        switch (item.getWidgetItemType()) {
            case ITEM_HEADER:
                return new GBWidgetHeaderListIndicator(item);
            case ITEM_BANNER:
                return new GBWidgetBannerIndicator(item);
            case ITEM_HIGHLIGHT_STATIC_GRID:
                return new GBWidgetCommonHighlightStaticGridIndicator(item);
            case ITEM_HIGHLIGHT_STATIC_UNE_GRID:
                return new GBWidgetCommonHighlightStaticUneGridIndicator(item);
            case ITEM_NAVIGATION_GRID:
                return new GBWidgetListNavigationGridIndicator(item);
            case ITEM_NAVIGATION_GRID_ICON:
                return new GBWidgetListNavigationGridIconIndicator(item);
            case ITEM_NAVIGATION_SHORTCUTS:
                return new GBWidgetListNavigationShortcutsIndicator(item);
            case ITEM_NAVIGATION_VISUAL:
            // Type 71 falls through to the next line and gets the same indicator as 67.
            case ITEM_NAVIGATION_SMALL_CAROUSEL:
                return new GBWidgetListNavigationVisualIndicator(item);
            case ITEM_NAVIGATION_VISUAL_ICON:
                return new GBWidgetListNavigationVisualIconIndicator(item);
            case ITEM_NAVIGATION_SLIDESHOW:
                // Type 69 builds the slideshow indicator as SMALL_SLIDE; 72 builds the same class
                // as BIG_SLIDE.
                return new GBWidgetBannerNavigationSlideshowIndicator(item, GBWidgetBannerNavigationSlideshowIndicator.TypeView.SMALL_SLIDE);
            case ITEM_NAVIGATION_BIG_CAROUSEL:
                return new GBWidgetBannerNavigationSlideshowIndicator(item, GBWidgetBannerNavigationSlideshowIndicator.TypeView.BIG_SLIDE);
            case ITEM_NAVIGATION_REMOTE_GRID:
                return new GBWidgetRemoteNavigationGridIndicator(item);
            case ITEM_SEPARATOR:
                return new GBWidgetSeparatorIndicator(item);
            case ITEM_HTML:
                return new GBWidgetHtmlClassicIndicator(item);
            case ITEM_LEGAL:
                return new GBWidgetLegalIndicator(item);
            case ITEM_SEARCH:
                return new GBWidgetSearchIndicator(item);
            case ITEM_SOCIAL:
                return new GBWidgetSocialClassicIndicator(item);
            case ITEM_NEWSLETTER:
                return new GBWidgetNewsletterClassicIndicator(item);
            case ITEM_ADS:
                // Activation is checked on every call, so the state at the time the list is built
                // decides whether ads items get a cell or are dropped.
                return AdsModuleManager.getInstance().isModuleActivated()
                        ? AdsModuleManager.getInstance().getBridgeImplementation().getAdsWidgetsModule().getWidgetIndicator(item)
                        : null;
            case 95: {
                // the classic V3 module's promo subscription banner
                IClassicV3ModuleInterface classicV3 = GBClassicV3ModuleManager.getModule();
                // With no classic V3 module, the result is null and the item is left out.
                return classicV3 == null ? null : classicV3.getClassicV3WidgetsModule().getWidgetIndicator(item);
            }
            default:
                // Any other type, e.g. 2, gives null; the list method skips it, while a direct
                // caller of this method must handle null itself.
                return null;
        }
    }
}
