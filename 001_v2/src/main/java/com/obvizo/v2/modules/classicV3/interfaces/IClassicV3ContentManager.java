package com.obvizo.v2.modules.classicV3.interfaces;

import com.obvizo.v2.core.data.models.content.GBItem;

/** Premium content as the V3 user's subscriptions open it. */
public interface IClassicV3ContentManager {

    /** Whether the user may read this item in full: one of its subscriptions, else its full-version flag. */
    boolean hasPremiumAccess(GBItem item);
}
