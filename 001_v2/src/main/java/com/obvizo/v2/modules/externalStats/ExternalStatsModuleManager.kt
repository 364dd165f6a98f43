package com.obvizo.v2.modules.externalStats

import com.obvizo.v2.modules.AbsBaseModuleManager
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface

/**
 * Manager of the external stats module, found by its bridge's class name. That bridge is not part of
 * this program, so the module reports itself not activated.
 */
object ExternalStatsModuleManager : AbsBaseModuleManager<IExternalStatsModuleInterface>() {

    override fun getModuleName(): String = "GBExternalStatsModule"

    /**
     * Must equal the bridge's fully qualified class name, since the module is found by it.
     */
    override fun getBridgeClassName(): String = "com.obvizo.v2.externalstats.module.GBExternalStatsModuleBridge"
}
