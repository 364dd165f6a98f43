/*
 * Runs the V3 account requests and feeds their results into the user store. Each public request
 * goes through run, which queues a blocking GBClassicV3Api call on one background thread. The
 * request lambda stores whatever the answer brings (tokens through JWTStoreManagement, the account
 * and subscriptions through keep) and dispatches the matching state actions. Only then does run
 * dispatch a single Actions.OnAPIResponse carrying the request type. Screens can therefore wait
 * for that response and read the store already updated. doLogout and userHasSkippedLogin are the
 * exceptions: they act at once on the caller's thread.
 */
package com.obvizo.v2.classicV3.core.users.data

import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * The V3 account's requests (login, signup, account, password, deletion): each runs off the main
 * thread and ends in the user store: the new state, then an Actions.OnAPIResponse of the request.
 */
object ClassicUserAuthenticationManager {

    /**
     * With one thread, requests run one at a time in the order they were queued. The daemon flag
     * means this thread never keeps the process alive.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "classic-v3-users").apply { isDaemon = true } }

    /**
     * On success, onLogged keeps the tokens and account and dispatches OnUserLoggedIn inside the
     * lambda. So that dispatch always comes before the OnAPIResponse(Login) that run sends.
     */
    fun doLogin(login: String, password: String, isOptionalLogin: Boolean) = run(APIRequestType.Login) {
        GBClassicV3Api.post("/auth/login", mapOf("email" to login, "password" to password)).also { onLogged(it) }
    }

    fun doCreate(username: String, email: String, password: String, tosAccepted: Boolean, isOptionalLogin: Boolean) =
        run(APIRequestType.CreateAccount) {
            // The terms flag is sent as the text "true" or "false".
            GBClassicV3Api.post("/users", mapOf("username" to username, "email" to email, "password" to password,
                "tos" to tosAccepted.toString())).also { onLogged(it) }
        }

    /**
     * Clears the tokens, the kept account and the subscriptions, then dispatches the logout. The
     * skipped-login flag is left as it was.
     */
    fun doLogout() {
        JWTStoreManagement.setTokens(null, null)
        UserV3StoreManagement.mUserInfoCache.putText(UserV3StoreManagement.USER_INFO, null)
        UserV3StoreManagement.mUserInfoCache.putObject(UserV3StoreManagement.USER_SUBS_INFO, null)
        UserV3StoreManagement.dispatch(Actions.OnUserLoggedOut())
    }

    fun userHasSkippedLogin(skipped: Boolean) {
        UserV3StoreManagement.mUserInfoCache.putText(UserV3StoreManagement.USER_SKIPPED_LOGIN, skipped.toString())
        UserV3StoreManagement.dispatch(Actions.OnSkippedLogin(skipped))
    }

    /** Asks the account again (and its subscriptions). */
    fun getUserDetails() = run(APIRequestType.GetUserDetails) {
        // The account is kept only when the answer has no "error". onUser then ignores an answer
        // without "user", but run still reports it as a success.
        GBClassicV3Api.get("/users/me").also { if (!it.has("error")) onUser(it) }
    }

    fun doUpdateUserDetails(fields: JSONObject) = run(APIRequestType.UpdatedUserDetails) {
        val params = HashMap<String, String?>()
        // Each field becomes a text form parameter through optString. For example {"age": 3} is
        // sent as age=3.
        fields.keys().forEach { params[it] = fields.optString(it) }
        GBClassicV3Api.post("/users/me", params, signed = true).also { if (!it.has("error")) onUser(it) }
    }

    fun doUpdatePhoto(file: GBFileToUpload) = run(APIRequestType.UpdatePhoto) {
        GBClassicV3Api.post("/users/me/picture", emptyMap(), signed = true, files = mapOf("picture" to file))
            .also { if (!it.has("error")) onUser(it) }
    }

    fun doChangePassword(currentPassword: String?, newPassword: String?, userId: String) = run(APIRequestType.ChangePassword) {
        GBClassicV3Api.post("/users/me/password", mapOf("user_id" to userId, "current_password" to currentPassword,
            "new_password" to newPassword), signed = true)
    }

    /** Sends the link choosing a new password to this address. */
    fun doForgotPassword(email: String) = run(APIRequestType.ForgotPassword) {
        GBClassicV3Api.post("/auth/forgot", mapOf("email" to email))
    }

    /** Sets a new password with the token of a reset link. */
    fun doResetPassword(userId: String, jwt: String, password: String) = run(APIRequestType.ResetPassword) {
        GBClassicV3Api.post("/auth/reset", mapOf("user_id" to userId, "token" to jwt, "password" to password))
    }

    fun doDelete() = run(APIRequestType.DeleteAccount) {
        // The local logout happens only after the backend accepts the deletion. It runs inside the
        // lambda, so OnUserLoggedOut is dispatched before OnAPIResponse(DeleteAccount).
        GBClassicV3Api.post("/users/me/delete", emptyMap(), signed = true).also { if (!it.has("error")) doLogout() }
    }

    /** Runs the request off the main thread, then dispatches its answer. */
    private fun run(type: APIRequestType, request: () -> JSONObject) {
        executor.execute {
            // Any exception thrown by the request, including one from onLogged or onUser, becomes
            // an {"error": …} answer. This way every call ends in exactly one OnAPIResponse.
            val answer = try {
                request()
            } catch (e: Exception) {
                JSONObject().put("error", e.toString())
            }
            // The message is the answer's "message" or else its "error" code. For example, a
            // failed connection gives "network", and an HTTP 404 without a JSON body gives "404".
            UserV3StoreManagement.dispatch(Actions.OnAPIResponse(type, !answer.has("error"),
                if (answer.has("error")) answer.optString("message", answer.optString("error")) else null))
        }
    }

    /** An answer of login or signup: the tokens, the account and its subscriptions, kept. */
    private fun onLogged(answer: JSONObject) {
        // Failed logins keep nothing, so any earlier tokens and account stay as they were.
        if (answer.has("error")) return
        JWTStoreManagement.setTokens(answer.optString("token"), answer.optString("refresh_token"))
        val user = answer.optJSONObject("user") ?: JSONObject()
        val subscriptions = subscriptionsOf(answer.optJSONArray("subscriptions"))
        keep(user, subscriptions)
        UserV3StoreManagement.dispatch(Actions.OnUserLoggedIn(GBClassicUserV3(user), subscriptions))
    }

    /** An answer of the account: {"user", "subscriptions"}. */
    private fun onUser(answer: JSONObject) {
        // Two separate dispatches follow: the account, then the subscriptions.
        val user = answer.optJSONObject("user") ?: return
        val subscriptions = subscriptionsOf(answer.optJSONArray("subscriptions"))
        keep(user, subscriptions)
        UserV3StoreManagement.dispatch(Actions.OnUserDetails(GBClassicUserV3(user)))
        UserV3StoreManagement.dispatch(Actions.OnSubscriptions(subscriptions))
    }

    private fun keep(user: JSONObject, subscriptions: ArrayList<String>) {
        UserV3StoreManagement.mUserInfoCache.putText(UserV3StoreManagement.USER_INFO, user.toString())
        UserV3StoreManagement.mUserInfoCache.putObject(UserV3StoreManagement.USER_SUBS_INFO, subscriptions)
    }

    private fun subscriptionsOf(array: JSONArray?): ArrayList<String> {
        val list = ArrayList<String>()
        // A missing array yields an empty list rather than null.
        if (array != null) for (i in 0 until array.length()) list.add(array.getString(i))
        return list
    }
}
