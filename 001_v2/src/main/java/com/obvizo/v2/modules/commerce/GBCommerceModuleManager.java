package com.obvizo.v2.modules.commerce;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.modules.AbsBaseModuleManager;

import java.util.Map;

/**
 * Singleton manager of the commerce module, found by its bridge class; the module is not part of
 * this program, so it is never activated.
 */
public class GBCommerceModuleManager extends AbsBaseModuleManager<GBCommerceModuleManager.ICommerceModuleInterface> {

    private static GBCommerceModuleManager sInstance;

    /**
     * Synchronized, so two threads that ask first at the same time cannot each create a manager.
     */
    public static synchronized GBCommerceModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new GBCommerceModuleManager();
        }
        return sInstance;
    }

    @Override
    protected String getModuleName() {
        return "GBCommerceModule";
    }

    @Override
    protected String getBridgeClassName() {
        // The bridge is found by this exact name, so renaming or moving its class needs this
        // string changed too.
        return "com.obvizo.v2.commerce.module.GBCommerceModuleBridge";
    }

    /** The commerce module's bridge. */
    public interface ICommerceModuleInterface {
        ICommerceWidgetsModule getCommerceWidgetsModule();
    }

    /** Loads the commerce widgets of a home section beside the section's own loaders. */
    public interface ICommerceWidgetsModule {
        void startLoadWidgets(String sectionId, boolean shouldCleanListFirst, boolean aggregatePreParsedReq, Map<String, WidgetLoader> widgetLoaders);
    }
}
