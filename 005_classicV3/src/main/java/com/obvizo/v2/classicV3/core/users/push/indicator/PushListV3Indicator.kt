/*
 * Shows one push notification as a row in a recycler list and opens its link when the row is
 * tapped. getUIParameters builds the fonts and separator color from section settings. initCell
 * hands those parameters to the cell, which looks up its text views. refreshCell then fills in the
 * date and message and sets a new click listener. initCell must run before refreshCell, because
 * the cell's text views are lateinit and are only assigned in initUI.
 */
package com.obvizo.v2.classicV3.core.users.push.indicator

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.classicV3.core.users.push.views.PushListV3Cell
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.GBPush
import com.obvizo.v2.data.Settings
import java.lang.ref.WeakReference

class PushListV3Indicator(dataObject: GBPush) :
    GBRecyclerViewIndicator<PushListV3Cell, GBPush, PushListV3Cell.PushListV3CellUIParameters>(
        dataObject
    ) {

    override fun getViewCell(context: Context?, viewGroup: ViewGroup?): PushListV3Cell {
        // The context is force-unwrapped, so a null context throws here instead of producing a
        // cell.
        return PushListV3Cell(context!!)
    }

    override fun initCell(
        holder: GBRecyclerViewHolder<PushListV3Cell>?,
        uiParameters: PushListV3Cell.PushListV3CellUIParameters?
    ) {
        // The uiParameters value is force-unwrapped, so a null throws. This call assigns the
        // cell's lateinit text views that refreshCell writes to.
        holder?.view?.initUI(uiParameters!!)
    }

    override fun refreshCell(
        holder: GBRecyclerViewHolder<PushListV3Cell>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: PushListV3Cell.PushListV3CellUIParameters?,
        position: Int,
        bgResId: Int
    ) {
        holder?.view?.mPushDate?.text = objectData.getFormattedDate(holder?.view?.context)
        holder?.view?.mPushTitle?.text = objectData.message
        // The listener reads objectData when the row is tapped, and each refresh replaces the
        // listener set by the previous one.
        holder?.view?.setOnClickListener {
            val sectionId: String? = objectData.sectionId
            val itemId: String? = objectData.itemId
            var url: String? = objectData.url

            // A valid section id replaces the push URL entirely. For example, section "12" with
            // item "7" gives the custom scheme plus "section=12&item=7". An item id with no
            // section id is ignored.
            if (Utils.isStringValid(sectionId)) {
                url = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + sectionId
                if (Utils.isStringValid(itemId)) {
                    url += "&item=$itemId"
                }
            }

            // The check covers both the built deep link and the push's own URL. If the context is
            // not an Activity, the && short-circuits, so nothing happens at all and the internal
            // link handler is never called.
            if (Utils.isStringValid(url)) {
                // Fall back to the internal browser when the link isn't handled internally
                if (holder?.view?.context is Activity && !GBLinksManager.instance()
                        .processInternalLink(
                            url, GBLinkContextBundle.createSectionContext(holder.view.context, url, uiParameters?.sectionId)
                        )
                ) {
                    // This is reached only when processInternalLink returns false for the URL.
                    IntentUtils.openInternalBrowser(
                        null,
                        url,
                        WeakReference(holder.view.context as Activity)
                    )
                }
            }
        }
    }

    /**
     * Both fonts come from settings for this section, while the separator color is one shared
     * setting.
     */
    override fun getUIParameters(sectionId: String?): PushListV3Cell.PushListV3CellUIParameters {
        return PushListV3Cell.PushListV3CellUIParameters(
            sectionId = sectionId,
            textFont = Settings.getGbsettingsSectionsPushTextfont(sectionId),
            titleFont = Settings.getGbsettingsSectionsPushTitlefont(sectionId),
            separatorColor = Settings.getGbsettingsSeparatorcolor()
        )
    }
}
