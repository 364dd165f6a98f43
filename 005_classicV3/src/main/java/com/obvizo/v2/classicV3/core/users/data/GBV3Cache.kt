package com.obvizo.v2.classicV3.core.users.data

import android.content.Context
import com.obvizo.v2.GBApplication
import org.json.JSONArray

/** Texts and string lists kept on the device (a shared preferences file), by key. */
class GBV3Cache(private val name: String) {

    private val prefs get() = GBApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getText(key: String): String? = prefs.getString(key, null)

    fun putText(key: String, value: String?) {
        // apply writes in the background; a null value removes the key.
        prefs.edit().putString(key, value).apply()
    }

    /** The string list kept under this key (an ArrayList<String>), null when none. */
    fun getObject(key: String): Any? {
        val text = prefs.getString(key, null) ?: return null
        // The list is kept as JSON array text, e.g. ["a","b"]; text that isn't an array throws.
        val array = JSONArray(text)
        return ArrayList<String>().apply { for (i in 0 until array.length()) add(array.getString(i)) }
    }

    fun putObject(key: String, value: List<String>?) {
        // Null removes the key, so getObject then returns null.
        prefs.edit().putString(key, value?.let { JSONArray(it).toString() }).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}
