/*
 * Posts the V3 user's push subscriptions to the backend's push endpoint on a background daemon
 * thread. The result goes back to the callback on the main thread.
 */
package com.obvizo.v2.classicV3.core.users.push.data

import android.os.Handler
import android.os.Looper
import com.obvizo.v2.classicV3.core.users.data.GBClassicV3Api
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import org.json.JSONArray
import java.util.concurrent.Executors

/** Saves the V3 user's push switches with the app's push service. */
object PushV3Manager {

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "classic-v3-push").apply { isDaemon = true } }

    /** Sends the enabled and disabled push ids; the callback hears the answer on the main thread. */
    fun sendPushSettings(callback: IDataManager.PushSettingsCallback, enabled: List<String>, disabled: List<String>) {
        executor.execute {
            // Starting from authParams means the user's token is sent when one is held. That call
            // may block to renew the token first.
            val form = HashMap<String, String>(GBClassicV3Api.authParams())
            // The id lists are sent as JSON array text, for example ["a","b"].
            form["subscribe_ids"] = JSONArray(enabled).toString()
            form["unsubscribe_ids"] = JSONArray(disabled).toString()
            // The URL is built from the backend URL without the /v3 prefix that GBClassicV3Api.url
            // adds.
            val answer = GBClassicV3Api.parse(GBNetworkManager.instance()
                .post(Settings.getGbsettingsBackendUrl() + "/pushapi/subscribeAutoPush", form, null, null))
            Handler(Looper.getMainLooper()).post {
                // On failure, the callback gets the answer's "message", or the default text when
                // there is none.
                if (answer.has("error")) callback.onError(answer.optString("message", Languages.getSomethingWrongHappened()))
                else callback.onSucess()
            }
        }
    }
}
