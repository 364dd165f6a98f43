/*
 * Sends the v1 users API's requests and turns their answers into the stored account and listener
 * calls. Each action builds a fresh map of common parameters, adds its own fields and hands the
 * map to request. request posts the map on a single background thread, then comes back to the main
 * thread. There, a 2xx answer with a JSON body goes to the action's success lambda, which usually
 * calls keepAccount and then the listener. Any other answer goes to fail, which shows a toast and
 * passes an error code on. The last valid login and the skip flag are kept in GBAppUser's
 * preferences.
 */
package com.obvizo.v2.core.users.data;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The community users API (v1): sign-in, sign-up, social sign-ins, sign-out, profile and account
 * changes. Each call POSTs to the backend's "/users/&lt;action&gt;" with the common parameters
 * ({@link GBApiUserClassicRequestUtils}) on a background thread and answers its listener on the main
 * thread. The backend answers the account ({"account": {...}}, kept in {@link GBAppUser}) or an
 * error ({"error": code, "message": text}): the text is shown, the code handed to the listener.
 */
public class GBApiUserManager {

    /**
     * Prefix for the warnings logged when a request fails.
     */
    private static final String TAG = GBApiUserManager.class.getSimpleName();
    /**
     * Keys in GBAppUser.preferences().
     */
    private static final String KEY_LAST_VALID_LOGIN = "last_valid_login";
    private static final String KEY_HAS_SKIPPED = "has_skipped";

    private static GBApiUserManager sInstance;

    /**
     * With one thread, requests run one after another in the order they were queued, never in
     * parallel.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Sends answers back to the main thread, where listeners, toasts and LiveData.setValue may be
     * used.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface GBApiUserListener {
        void onRequestSuccess();

        /**
         * errorMessage holds the backend's error code, or its message when it sent no code, or ""
         * when there was no body; see fail.
         */
        void onRequestFailed(String errorMessage);
    }

    public interface GBSocialLoginApiUserListener {
        /** @param isNewUser the account was made by this sign-in (its mandatory fields are still to fill) */
        void onSocialRequestSuccess(boolean isNewUser);

        void onSocialRequestFailed();
    }

    /**
     * The success callback of request, given the parsed JSON body of a 2xx answer.
     */
    interface Answer {
        void onAnswer(JSONObject answer);
    }

    /**
     * Created on first use; synchronized so that two threads cannot each create an instance.
     */
    public static synchronized GBApiUserManager instance() {
        if (sInstance == null) {
            sInstance = new GBApiUserManager();
        }
        return sInstance;
    }

    /** The profile is a commerce profile (customers of the shop rather than community members). */
    public static boolean isCommerceAPI() {
        // True only when a profile section is set and its type is PROFILE_COMMERCE; with no
        // profile section, the result is false.
        String profileSectionId = Settings.getProfileSectionId();
        return Utils.isStringValid(profileSectionId)
                && Settings.getGbsettingsSectionsType(profileSectionId) == SettingsConstants.ModuleType.PROFILE_COMMERCE;
    }

    //region Sign-in and sign-up

    public void doInternLogin(Context context, String login, String password, GBApiUserListener listener) {
        // Each call gets a new map, so fields added here never reach another request.
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        params.put("login", login);
        params.put("password", password);
        request("login", params, context, answer -> {
            keepAccount(answer);
            // The login is stored only after a successful answer, so a mistyped login never
            // replaces the one offered next time.
            keepLastValidLogin(login);
            listener.onRequestSuccess();
        }, listener);
    }

    public void doInternCreate(Context context, String name, String login, String password, GBApiUserListener listener) {
        // Passes null for every profile field, so putProfile leaves all of them out of the
        // request.
        doInternCreateWithAttribs(context, name, login, password, null, null, null, null, listener);
    }

    /** Signs up with the next step's fields: attributes by field id, a photo (base64 JPEG, "" for none). */
    public void doInternCreateWithAttribs(Context context, String name, String login, String password, JSONObject attributes,
                                          String base64Photo, String description, String location, GBApiUserListener listener) {
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        params.put("name", name);
        params.put("login", login);
        params.put("password", password);
        // The double opt-in setting is sent as "1" or "0".
        params.put("double_optin", Settings.getGbsettingsLogindoubleOptin() ? "1" : "0");
        putProfile(params, description, location, attributes, base64Photo);
        request("create", params, context, answer -> {
            keepAccount(answer);
            keepLastValidLogin(login);
            listener.onRequestSuccess();
        }, listener);
    }

    /** Succeeds when no account has this login yet. */
    public void doIsAvailable(Context context, String login, GBApiUserListener listener) {
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        params.put("login", login);
        // The body of the answer is not read: a 2xx status with a JSON body counts as available,
        // and anything else goes to fail with its toast.
        request("available", params, context, answer -> listener.onRequestSuccess(), listener);
    }

    public void doFacebookSocialLogin(Context context, GBApiUserListener listener, FacebookManager.GBUserFacebookProfile profile) {
        // isNew is dropped here, because this form asks without mandatory fields.
        socialLogin(context, facebookParams(profile), false, isNew -> listener.onRequestSuccess(), listener);
    }

    public void doFacebookSocialLoginWithMandatoryFields(Context context, GBSocialLoginApiUserListener listener,
                                                         FacebookManager.GBUserFacebookProfile profile) {
        // Failures go through socialFailure, which turns them into onSocialRequestFailed, with no
        // message.
        socialLogin(context, facebookParams(profile), true, listener::onSocialRequestSuccess, socialFailure(listener));
    }

    /** Signs in with the Twitter session the Twitter sign-in left. */
    public void doTwitterLogin(Context context, GBApiUserListener listener) {
        Map<String, String> params = twitterParams();
        // Without a Twitter session nothing is sent. fail, given a null answer, shows the generic
        // error toast and reports "" as the code.
        if (params == null) {
            fail(context, null, listener);
            return;
        }
        socialLogin(context, params, false, isNew -> listener.onRequestSuccess(), listener);
    }

    public void doTwitterSocialLoginWithMandatoryFields(Context context, GBSocialLoginApiUserListener listener) {
        Map<String, String> params = twitterParams();
        if (params == null) {
            fail(context, null, socialFailure(listener));
            return;
        }
        socialLogin(context, params, true, listener::onSocialRequestSuccess, socialFailure(listener));
    }

    /** Completes the account a social sign-in made (credentials: its login) with the next step's fields. */
    public void doSocialLoginWithMandatoryFieldsSecondStep(Context context, String credentials, String description, String location,
                                                           JSONObject attributes, String base64Photo, GBApiUserListener listener) {
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        // The "login" field carries the credentials argument.
        params.put("login", credentials);
        putProfile(params, description, location, attributes, base64Photo);
        request("social/complete", params, context, answer -> {
            keepAccount(answer);
            listener.onRequestSuccess();
        }, listener);
    }

    //endregion

    //region Sign-out and account

    /** Ends the session on the backend and here, whatever the backend answers (it may have dropped the session already). */
    public void doLogout(Context context, GBApiUserListener listener) {
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        // The params were built before the local sign-out, so the post still carries the old
        // user_id and token. The local account is cleared and the listener answered right away, so
        // the user counts as signed out even when the network call fails.
        doLocalLogout();
        // The result of this post is not read.
        mExecutor.execute(() -> GBNetworkManager.instance().post(Settings.getGbsettingsBackendUrl() + "/users/logout", params, null, null));
        // Called on the caller's thread, not through mMainHandler.
        listener.onRequestSuccess();
    }

    /** Forgets the user signed in, on this device only. */
    public void doLocalLogout() {
        GBAppUser.instance().setAccount(null);
    }

    public void doDelete(Context context, GBApiUserListener listener) {
        request("delete", GBApiUserClassicRequestUtils.getUserApiCommonParams(), context, answer -> {
            // The local account is dropped only once the backend has answered the deletion with
            // success.
            doLocalLogout();
            listener.onRequestSuccess();
        }, listener);
    }

    public void doUpdatePassword(Context context, String oldPassword, String newPassword, GBApiUserListener listener) {
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        request("password", params, context, answer -> listener.onRequestSuccess(), listener);
    }

    /**
     * Saves the account settings: its login (email) and whether other members may contact the user
     * ("1" or "0"); null leaves a setting as it is.
     */
    public void doSaveProfileSettings(Context context, String login, String allowContact, GBApiUserListener listener) {
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        // For example, login null with allowContact "0" sends only allow_contact, and the stored
        // last login stays as it was.
        if (login != null) {
            params.put("login", login);
        }
        if (allowContact != null) {
            params.put("allow_contact", allowContact);
        }
        request("settings", params, context, answer -> {
            keepAccount(answer);
            if (login != null) {
                keepLastValidLogin(login);
            }
            listener.onRequestSuccess();
        }, listener);
    }

    /** Saves the profile: its fields, its social accounts (URL by service) and its photo (base64 JPEG, "" to keep it). */
    public void doUpdateUserAndUpdatePhoto(Context context, String displayName, String description, String location, JSONObject attributes,
                                           JSONObject services, String base64Photo, GBApiUserListener listener) {
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        // A null display name is sent as "", not left out.
        params.put("display_name", displayName == null ? "" : displayName);
        putProfile(params, description, location, attributes, base64Photo);
        if (services != null) {
            // The services are sent as JSON text.
            params.put("services", services.toString());
        }
        request("update", params, context, answer -> {
            keepAccount(answer);
            listener.onRequestSuccess();
        }, listener);
    }

    public void setHasSkipped(boolean hasSkipped) {
        // apply saves in the background without blocking the caller.
        GBAppUser.preferences().edit().putBoolean(KEY_HAS_SKIPPED, hasSkipped).apply();
    }

    /** The login of the last sign-in that succeeded ("" if none), to fill the login field with. */
    public String getLastValidLogin() {
        // Returns "" when nothing has been stored.
        return GBAppUser.preferences().getString(KEY_LAST_VALID_LOGIN, "");
    }

    /** Asks for the login of the account and has the backend send it a new password. */
    public void showAndManageForgotPasswordDialog(Context context) {
        final EditText loginField = new EditText(context);
        loginField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        loginField.setHint(Languages.getUserNameOrEmail());
        loginField.setText(getLastValidLogin());
        new AlertDialog.Builder(context)
                .setTitle(Languages.getForgotPassword())
                .setView(loginField)
                .setPositiveButton(Languages.getOk(), (dialog, which) -> {
                    Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
                    // Trimmed, so spaces typed around the login are not sent.
                    params.put("login", loginField.getText().toString().trim());
                    // On success, the backend's message is shown. The failure listener is null, so
                    // on failure fail only shows its toast.
                    request("forgot", params, context, answer -> Toast.makeText(context, answer.optString("message"), Toast.LENGTH_LONG).show(), null);
                })
                .setNegativeButton(Languages.getCancel(), (dialog, which) -> dialog.dismiss())
                .show();
    }

    //endregion

    //region Requests

    private void socialLogin(Context context, Map<String, String> params, boolean mandatoryFields, SocialAnswer onSuccess,
                             GBApiUserListener onFailure) {
        // Sent as "1" or "0". The answer's needs_update becomes the isNewUser passed to onSuccess.
        params.put("mandatory_fields", mandatoryFields ? "1" : "0");
        request("social", params, context, answer -> {
            keepAccount(answer);
            // optBoolean gives false when needs_update is missing.
            onSuccess.onSocialAnswer(answer.optBoolean("needs_update"));
        }, onFailure);
    }

    private interface SocialAnswer {
        void onSocialAnswer(boolean isNewUser);
    }

    /**
     * A null email is sent as "".
     */
    private static Map<String, String> facebookParams(FacebookManager.GBUserFacebookProfile profile) {
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        params.put("service", "facebook");
        params.put("social_id", profile.getId());
        params.put("social_token", profile.getAccessToken());
        params.put("email", profile.getEmail() == null ? "" : profile.getEmail());
        return params;
    }

    /** The Twitter session's parameters; null when no Twitter sign-in has run. */
    private static Map<String, String> twitterParams() {
        TwitterSharer twitter = TwitterSharer.getInstance();
        // A session with no valid user id means no Twitter sign-in has run, so there is nothing to
        // send.
        if (!Utils.isStringValid(twitter.getSessionUserId())) {
            return null;
        }
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        params.put("service", "twitter");
        params.put("social_id", twitter.getSessionUserId());
        params.put("social_token", twitter.getSessionToken());
        return params;
    }

    private static GBApiUserListener socialFailure(GBSocialLoginApiUserListener listener) {
        // The success method does nothing, because socialLogin calls its own onSuccess directly
        // and hands this listener only to failures.
        return new GBApiUserListener() {
            @Override
            public void onRequestSuccess() {
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                listener.onSocialRequestFailed();
            }
        };
    }

    /**
     * Each profile field is added only when given. A description of "" is still sent, since only
     * null is skipped. The photo needs a valid string, so "" keeps the current photo.
     */
    private static void putProfile(Map<String, String> params, String description, String location, JSONObject attributes, String base64Photo) {
        if (description != null) {
            params.put("description", description);
        }
        if (location != null) {
            params.put("location", location);
        }
        if (attributes != null) {
            params.put("attributes", attributes.toString());
        }
        if (Utils.isStringValid(base64Photo)) {
            // All whitespace, including line breaks inside the base64 text, is removed: "ab\ncd"
            // becomes "abcd".
            params.put("photo", base64Photo.replaceAll("\\s", ""));
        }
    }

    /** POSTs the action; answers onSuccess with the backend's answer, or shows the error and answers the listener's failure. */
    void request(String action, Map<String, String> params, Context context, Answer onSuccess, GBApiUserListener onFailure) {
        // The action is appended after "/users/"; "social/complete" gives a path two levels deep.
        String url = Settings.getGbsettingsBackendUrl() + "/users/" + action;
        mExecutor.execute(() -> {
            // Runs on the executor's thread, off the main thread.
            HttpResult result = GBNetworkManager.instance().post(url, params, null, null);
            // The body is read here, before switching threads, so the stream is consumed on the
            // background thread.
            JSONObject answer = read(result);
            mMainHandler.post(() -> {
                // Success needs both a 2xx status and a JSON body, so a 2xx answer with an empty
                // or unparseable body counts as a failure. A 4xx answer with JSON still passes its
                // answer to fail, so its message is shown.
                if (result.is2XX() && answer != null) {
                    onSuccess.onAnswer(answer);
                } else {
                    GBLog.w(TAG, action + " answered " + result.getStatusCode());
                    fail(context, answer, onFailure);
                }
            });
        });
    }

    private static void fail(Context context, JSONObject answer, GBApiUserListener listener) {
        // With no body, the message is the generic localized text. With a body but no "message",
        // optString gives "" and no toast is shown.
        String message = answer == null ? Languages.getSomethingWrongHappened() : answer.optString("message");
        if (Utils.isStringValid(message)) {
            // Falls back to the application context when the caller passed none, as the Apple
            // sign-in does.
            Toast.makeText(context == null ? GBApplication.getAppContext() : context, message, Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            // The code comes from "error" and falls back to the message. For example,
            // {"message":"Bad password"} with no error field reports "Bad password"; with no body,
            // it reports "".
            String error = answer == null ? "" : answer.optString("error", message);
            listener.onRequestFailed(error);
        }
    }

    private static JSONObject read(HttpResult result) {
        // try-with-resources closes the stream on every path, including the catch.
        try (InputStream in = result.getDownloadStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The body is decoded as UTF-8 once every byte has been read, so a multibyte character
            // split across two 4096-byte reads still decodes correctly.
            String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            // An empty body gives null, as do IO and JSON errors, and request treats null as a
            // failure.
            return body.isEmpty() ? null : new JSONObject(body);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    void keepAccount(JSONObject answer) {
        // An answer with no "account" object leaves the stored account untouched.
        JSONObject account = answer.optJSONObject("account");
        if (account != null) {
            GBAppUser.instance().setAccount(account);
        }
    }

    private static void keepLastValidLogin(String login) {
        // Replaces the login stored before.
        GBAppUser.preferences().edit().putString(KEY_LAST_VALID_LOGIN, login).apply();
    }

    //endregion
}
