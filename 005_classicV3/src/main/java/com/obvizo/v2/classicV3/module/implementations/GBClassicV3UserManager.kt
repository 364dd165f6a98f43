/*
 * Answers user-session questions for the classic V3 module by reading the user store's selector,
 * cast to UserV3AppStoreSelector, and the JWT store's selector. The LiveData getters expose
 * observable state, while the plain getters read current cached values and map null to false,
 * UNKNOWN or an empty GBClassicUserV3. Logout and user details are delegated to
 * ClassicUserAuthenticationManager.
 */
package com.obvizo.v2.classicV3.module.implementations

import androidx.lifecycle.LiveData
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.data.commerce.models.GBMedia
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserManager

class GBClassicV3UserManager : IClassicV3UserManager {

	/**
	 * Module types that isSectionAccessible blocks for classic V3; a section whose type matches
	 * any entry counts as inaccessible.
	 */
	private val mRestrictedModuleTypes: Array<SettingsConstants.ModuleType> = arrayOf(
			SettingsConstants.ModuleType.CHAT,
			SettingsConstants.ModuleType.LOYALTY,
			SettingsConstants.ModuleType.CHAT,
			SettingsConstants.ModuleType.COUPONING,
			SettingsConstants.ModuleType.USERLIST
	)

	/**
	 * Each as cast throws ClassCastException if the user store returns a selector of another type.
	 */
	override fun getUserLoggedInLiveData(): LiveData<Boolean> =
		(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorIsLoggedIn()

	override fun getUserEventLiveData(): LiveData<GBApiUserHelper.UserEventType> =
			(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorUserEventType()

	override fun getUserEventType(): GBApiUserHelper.UserEventType =
			(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).userEventType
					?: GBApiUserHelper.UserEventType.UNKNOWN

	override fun getUserSkippedLoginLiveData(): LiveData<Boolean> =
			(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorHasSkippedLogin()

	/**
	 * A null login flag counts as logged out, so this is true only when the stored flag is exactly
	 * true.
	 */
	override fun isUserLoggedIn(): Boolean =
			(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).let {
				(it.getIsLoggedIn() != null && it.getIsLoggedIn()!!)
			}

	/**
	 * PROFILE_ADVANCED sections never ask for login here. For any other section, login is shown
	 * unless the user skipped it, and a null skip flag counts as not skipped, giving true.
	 */
	override fun showLoginViewForSection(sectionId: String?): Boolean {
		if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.PROFILE_ADVANCED) {
			return false
		}
		return (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).let {
			!(it.hasSkippedLogin != null && it.hasSkippedLogin!!)
		}
	}

	override fun doLogout() = ClassicUserAuthenticationManager.doLogout()

	override fun getClassicUserV3() =
			(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).user
					?: GBClassicUserV3()

	override fun getClassicUserV3Details() = ClassicUserAuthenticationManager.getUserDetails()

	/**
	 * Outside classic V3, every section is accessible. Inside it, a CHAT section, for example,
	 * gives false, and a type absent from the list gives true.
	 */
	override fun isSectionAccessible(sectionId: String?): Boolean {
		if (!GBApiUserHelper.isClassicV3())
			return true
		return !mRestrictedModuleTypes.any {
			Settings.getGbsettingsSectionsType(sectionId) == it
		}
	}

	override fun isCurrentTokenValid(): Boolean =
			(JWTStoreManagement.getSelectorStore() as JWTStoreSelector).isCurrentTokenValid()

	override fun getUserAvatarLiveData(): LiveData<GBMedia?> =
			(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorUserAvatar()

	override fun isCachedUserSubscribed(): Boolean =
			(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).isCachedUserSubscribed()

	override fun getUserDetailsResponse(): LiveData<Boolean> =
			(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).onGetUserDetailsResponseDispatched()

	/**
	 * Both screen checks are fixed to false, independent of user state or section.
	 */
	override fun showRootLoginView(): Boolean = false

	override fun showUnauthorizedScreen(sectionId: String?): Boolean = false

}
