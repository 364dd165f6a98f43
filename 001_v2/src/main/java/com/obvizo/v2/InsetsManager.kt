package com.obvizo.v2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The bottom insets of each screen, kept by inset id (a section id, or a section id plus
 * "details" for its detail screens): the app's bottom menu, the system navigation bar, the
 * keyboard, and an additional height a screen reserves for itself (pager dots...).
 *
 * The screen that hosts the content publishes its insets ([setInsets]); every view of that id
 * observes [getScreenState] and reads the values it needs with [getInsetValue] on each change.
 */
object InsetsManager {

    /** The orientation the insets were measured in; published again on every inset change. */
    enum class OnScreenState { PORTRAIT, LANDSCAPE }

    private class Insets {
        var bottomMenu = 0
        var navigationBar = 0
        var keyboard = 0
        var additional = 0
        val state = MutableLiveData<OnScreenState>()
    }

    /**
     * A plain HashMap with no locking. Callers stay on the main thread, where the LiveData
     * setValue calls must run anyway.
     */
    private val insets = HashMap<String, Insets>()

    /**
     * A null id shares the entry of the empty id. Entries are made on first use and never removed.
     */
    private fun of(id: String?): Insets = insets.getOrPut(id ?: "") { Insets() }

    fun getScreenState(id: String?): LiveData<OnScreenState> = of(id).state

    /** Every bottom inset of this id added up. */
    fun getInsetValue(id: String?): Int = getInsetValue(id, true, true, true, true)

    /** The chosen bottom insets of this id added up. */
    fun getInsetValue(id: String?, bottomMenu: Boolean, navigationBar: Boolean, keyboard: Boolean, additional: Boolean): Int {
        val i = of(id)
        return (if (bottomMenu) i.bottomMenu else 0) +
                (if (navigationBar) i.navigationBar else 0) +
                (if (keyboard) i.keyboard else 0) +
                (if (additional) i.additional else 0)
    }

    /** The height a screen reserves above its bottom insets; observers are told again. */
    fun setAdditionalHeight(id: String?, height: Int) {
        val i = of(id)
        i.additional = height
        // Publishes the current state again so observers read the new sum. Before the first
        // setInsets, the height is stored but nothing is published.
        i.state.value?.let { i.state.value = it }
    }

    /** Publishes the insets measured by the screen of this id and tells its observers. */
    fun setInsets(id: String?, bottomMenu: Int, navigationBar: Int, keyboard: Int, state: OnScreenState) {
        val i = of(id)
        i.bottomMenu = bottomMenu
        i.navigationBar = navigationBar
        i.keyboard = keyboard
        // Set last, so observers already see the three new values.
        i.state.value = state
    }
}
