package com.obvizo.v2.externalstats.module.smartprofilestats.interfaces

/** What the smart profile stats module's bridge gives the app (nothing is called on it yet). */
interface ISmartProfileStatsModuleInterface
