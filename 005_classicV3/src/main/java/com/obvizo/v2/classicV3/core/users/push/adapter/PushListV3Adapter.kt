/*
 * Recycler adapter that wraps each GBPush in a PushListV3Indicator before handing it to the base
 * adapter.
 */
package com.obvizo.v2.classicV3.core.users.push.adapter

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.classicV3.core.users.push.indicator.PushListV3Indicator
import com.obvizo.v2.core.data.models.GBPush

/** The pushes received, one cell each. */
class PushListV3Adapter(context: Context, configs: GBBaseAdapterConfigs, sectionId: String) :
    GBBaseRecyclerAdapter<GBPush>(context, configs, sectionId) {

    override fun addListData(data: List<GBPush>?, refresh: Boolean) {
        // Null data adds no cells. The refresh flag passes through unchanged.
        addGBListIndicators(data?.map { PushListV3Indicator(it) } ?: emptyList(), refresh)
    }
}
