/*
 * Answers whether the user has premium access to an item by delegating to the V3 user store's
 * selector; nothing is computed or kept here.
 */
package com.obvizo.v2.classicV3.module.implementations

import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ContentManager

class GBClassicV3ContentManager : IClassicV3ContentManager {

    override fun hasPremiumAccess(item: GBItem): Boolean =
        UserV3StoreManagement.selectorStore.getHasPremiumAccess(item)
}
