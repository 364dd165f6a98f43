/*
 * Singleton that supplies the shared module-manager base with the module name and bridge class
 * name for the smart profile stats interface.
 */
package com.obvizo.v2.externalstats.module.smartprofilestats

import com.obvizo.v2.externalstats.module.smartprofilestats.interfaces.ISmartProfileStatsModuleInterface
import com.obvizo.v2.modules.AbsBaseModuleManager

object SmartProfileStatsModuleManager : AbsBaseModuleManager<ISmartProfileStatsModuleInterface>() {

    override fun getModuleName(): String = "GBSmartProfileStatsModule"

    /**
     * A plain string, so the compiler does not check it against any class.
     */
    override fun getBridgeClassName(): String = "com.obvizo.v2.gbsmartprofilestatsmodule.module.GBSmartProfileStatsModuleBridge"
}
