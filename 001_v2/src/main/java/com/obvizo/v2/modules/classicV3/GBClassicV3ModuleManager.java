package com.obvizo.v2.modules.classicV3;

import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;

/**
 * Manager of the classic V3 module (005_classicV3: user accounts V3, subscriptions, settings V3):
 * finds its bridge by class name; the app reaches the module's screens only through
 * {@link IClassicV3ModuleInterface}.
 */
public class GBClassicV3ModuleManager extends AbsBaseModuleManager<IClassicV3ModuleInterface> {

    /**
     * Created lazily by the first getInstance call; synchronized so only one instance is ever
     * built.
     */
    private static GBClassicV3ModuleManager sInstance;

    public static synchronized GBClassicV3ModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new GBClassicV3ModuleManager();
        }
        return sInstance;
    }

    /** The module's bridge when the module is there, else null. */
    public static IClassicV3ModuleInterface getModule() {
        // Returns null when the module is not activated, so every caller must check for null
        // before using the bridge.
        GBClassicV3ModuleManager manager = getInstance();
        return manager.isModuleActivated() ? manager.getBridgeImplementation() : null;
    }

    @Override
    protected String getModuleName() {
        return "GBClassicV3Module";
    }

    @Override
    protected String getBridgeClassName() {
        // Must be the bridge's exact class name. As a string, a rename is not caught at compile
        // time.
        return "com.obvizo.v2.classicV3.module.GBClassicV3ModuleBridge";
    }
}
