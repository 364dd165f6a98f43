/*
 * Gathers the classic V3 implementations behind one IClassicV3ModuleInterface object. Each
 * implementation is built once, when the bridge is constructed, and kept in a private val. Every
 * getter hands back that same instance, so callers share whatever state it holds across repeated
 * calls. No getter creates a new object or returns null. The bridge has no logic of its own: it
 * only maps the interface getters to the concrete classes in the implementations package.
 */
package com.obvizo.v2.classicV3.module

import com.obvizo.v2.classicV3.module.implementations.GBClassicV3AuthJWTRequest
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3ContentManager
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3FragmentFactory
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3NavigationController
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserLogin
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserManager
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3WidgetFactoryModule
import com.obvizo.v2.classicV3.module.implementations.GBSubscriptionsManagerBridge
import com.obvizo.v2.modules.IWidgetsFactoryModule
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3AuthJWTRequest
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ContentManager
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3FragmentFactory
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3NavigationController
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserLogin
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserManager
import com.obvizo.v2.modules.classicV3.interfaces.ISubscriptionManagerInterface

class GBClassicV3ModuleBridge : IClassicV3ModuleInterface {

	/**
	 * All eight collaborators are created eagerly, in declaration order, at construction, so
	 * building a bridge runs every implementation's constructor even if only one getter is ever
	 * used.
	 */
	private val classicV3UserLogin: IClassicV3UserLogin = GBClassicV3UserLogin()
	private val classicV3UserManager: IClassicV3UserManager = GBClassicV3UserManager()
	private val classicV3FragmentFactory: IClassicV3FragmentFactory = GBClassicV3FragmentFactory()
	private val subscriptionManager: ISubscriptionManagerInterface = GBSubscriptionsManagerBridge()
	private val classicV3ContentManager: IClassicV3ContentManager = GBClassicV3ContentManager()
	private val classicV3NavigationController: IClassicV3NavigationController =
			GBClassicV3NavigationController()
	private val classicV3WidgetFactoryModule: IWidgetsFactoryModule =
			GBClassicV3WidgetFactoryModule()
	private val classicV3AuthJWTRequest: IClassicV3AuthJWTRequest =
			GBClassicV3AuthJWTRequest()

	/**
	 * Each getter returns the cached field, so two calls give the identical object, and any state
	 * kept inside it persists between calls.
	 */
	override fun getClassicV3UserLogin(): IClassicV3UserLogin = classicV3UserLogin
	override fun getClassicV3UserManager(): IClassicV3UserManager = classicV3UserManager
	override fun getClassicV3FragmentFactory(): IClassicV3FragmentFactory = classicV3FragmentFactory
	override fun getSubscriptionsManager(): ISubscriptionManagerInterface = subscriptionManager
	override fun getNavigationController(): IClassicV3NavigationController =
			classicV3NavigationController

	override fun getClassicV3ContentManager(): IClassicV3ContentManager = classicV3ContentManager
	/**
	 * The widget factory is exposed through the general IWidgetsFactoryModule type rather than a
	 * classicV3 interface, so it fits wherever that shared widget interface is expected.
	 */
	override fun getClassicV3WidgetsModule(): IWidgetsFactoryModule = classicV3WidgetFactoryModule
	override fun getClassicV3AuthJWTRequest(): IClassicV3AuthJWTRequest = classicV3AuthJWTRequest
}
