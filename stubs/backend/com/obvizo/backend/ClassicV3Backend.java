// Part of the backend stand-in: the V3 users API (accounts, tokens, password, subscriptions)
// under /v3/, accounts kept in memory.
package com.obvizo.backend;

import com.android.billingclient.api.BillingClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The V3 users API (POST forms are answered as GETs). Tokens are JWTs ({"sub": user id, "exp":
 * seconds}) the server issued; a signed request carries one (parameter access_token). A refused
 * request answers its status and {"error", "message"}.
 * <ul>
 * <li>GET /v3/app: the app's information (data/v3/app.json: products for sale)</li>
 * <li>POST /v3/auth/login (email, password), POST /v3/users (email, password, tos): {"token",
 * "refresh_token", "user", "subscriptions"}</li>
 * <li>POST /v3/auth/refresh (refresh_token): {"token", "refresh_token"}</li>
 * <li>POST /v3/auth/forgot (email): a reset token is issued (kept, as a mail would carry it);
 * POST /v3/auth/reset (user_id, token, password)</li>
 * <li>signed: GET /v3/users/me; POST /v3/users/me (fields; an email no other account has),
 * /v3/users/me/picture (file picture, then served at GET /v3/media/&lt;name&gt;),
 * /v3/users/me/password (current_password, new_password), /v3/users/me/delete</li>
 * <li>GET /v3/subscriptions (signed); POST /v3/subscriptions/validate (product_id, purchase_token of
 * a paid purchase the billing stand-in made; signed, or anonymous: then an anonymous token)</li>
 * </ul>
 */
public final class ClassicV3Backend {

    /** Lifetime of the tokens issued, in seconds (tests may shorten it). */
    public static volatile long sTokenLifetimeSeconds = 3600;

    private static final Map<String, JSONObject> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, String> REFRESH_TOKENS = new HashMap<>();
    private static final Map<String, String> RESET_TOKENS = new HashMap<>();
    /** The last reset token issued by address (what the mail would carry). */
    public static final Map<String, String> SENT_RESET_TOKENS = new HashMap<>();
    private static final Map<String, Integer> ISSUED = new HashMap<>();
    /** The avatars sent, by name: GET /v3/media/&lt;name&gt;. */
    private static final Map<String, byte[]> PICTURES = new HashMap<>();

    private ClassicV3Backend() {
    }

    /** Forgets every account and token. */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        REFRESH_TOKENS.clear();
        RESET_TOKENS.clear();
        SENT_RESET_TOKENS.clear();
        ISSUED.clear();
        PICTURES.clear();
    }

    /** The id of the account of this email; null when none. */
    public static synchronized String idOf(String email) {
        JSONObject account = ACCOUNTS.get(lower(email));
        return account == null ? null : account.optString("id");
    }

    /** How many tokens were issued by refresh (tests of renewal). */
    public static synchronized int refreshCount() {
        return ISSUED.getOrDefault("refresh", 0);
    }

    /** The answer to this request; null for 404. */
    public static synchronized JSONObject answer(String path, Map<String, String> params) throws IOException, JSONException {
        JSONObject me = userOf(params.get("access_token"));
        switch (path) {
            case "/v3/app":
                return BackendServer.readData("v3/app.json");
            case "/v3/auth/login": {
                JSONObject account = ACCOUNTS.get(lower(params.get("email")));
                if (account == null || !account.getString("password").equals(params.get("password"))) {
                    return error("invalid_credentials", "Wrong email or password");
                }
                return logged(account);
            }
            case "/v3/users": {
                String email = lower(params.get("email"));
                String password = params.get("password");
                if (email.isEmpty() || !email.contains("@") || password == null || password.length() < 8) {
                    return error("invalid", "Invalid email or password");
                }
                if (ACCOUNTS.containsKey(email)) {
                    return error("exists", "This email already has an account");
                }
                JSONObject account = new JSONObject().put("id", UUID.randomUUID().toString()).put("email", email)
                        .put("password", password).put("display_name", email.substring(0, email.indexOf('@')))
                        .put("subscriptions", new JSONArray());
                ACCOUNTS.put(email, account);
                return logged(account);
            }
            case "/v3/auth/refresh": {
                String userId = REFRESH_TOKENS.remove(params.get("refresh_token"));
                JSONObject account = userId == null ? null : byId(userId);
                if (account == null) {
                    return error("invalid_token", "Please log in again");
                }
                ISSUED.merge("refresh", 1, Integer::sum);
                return tokens(account, new JSONObject());
            }
            case "/v3/auth/forgot": {
                JSONObject account = ACCOUNTS.get(lower(params.get("email")));
                if (account == null) {
                    return error("unknown", "No account has this email");
                }
                String token = UUID.randomUUID().toString();
                RESET_TOKENS.put(token, account.getString("id"));
                SENT_RESET_TOKENS.put(account.getString("email"), token);
                return new JSONObject().put("sent", true);
            }
            case "/v3/auth/reset": {
                String userId = RESET_TOKENS.get(params.get("token"));
                String password = params.get("password");
                if (userId == null || !userId.equals(params.get("user_id")) || password == null || password.length() < 8) {
                    return error("invalid_token", "This link is no longer valid");
                }
                RESET_TOKENS.remove(params.get("token"));
                byId(userId).put("password", password);
                return new JSONObject().put("reset", true);
            }
            case "/v3/subscriptions/validate": {
                String product = params.get("product_id");
                if (product == null || !BillingClient.isPaidPurchase(product, params.get("purchase_token"))) {
                    return error("invalid_purchase", "Unknown purchase");
                }
                JSONObject answer = new JSONObject();
                JSONArray subscriptions;
                if (me != null) {
                    subscriptions = me.getJSONArray("subscriptions");
                } else {
                    subscriptions = new JSONArray();
                    answer.put("anonymous_token", UUID.randomUUID().toString());
                }
                if (!contains(subscriptions, product)) {
                    subscriptions.put(product);
                }
                return answer.put("subscriptions", subscriptions);
            }
            default:
                break;
        }
        if (!path.startsWith("/v3/users/me") && !path.equals("/v3/subscriptions")) {
            return null;
        }
        if (me == null) {
            return error("unauthorized", "Please log in");
        }
        switch (path) {
            case "/v3/users/me": {
                String email = params.containsKey("email") ? lower(params.get("email")) : me.getString("email");
                if (ACCOUNTS.containsKey(email) && ACCOUNTS.get(email) != me) {
                    return error("exists", "This email already has an account");
                }
                ACCOUNTS.remove(me.getString("email"));
                for (String field : new String[]{"first_name", "last_name", "display_name"}) {
                    if (params.containsKey(field)) {
                        me.put(field, params.get(field));
                    }
                }
                ACCOUNTS.put(email, me.put("email", email));
                return userAnswer(me);
            }
            case "/v3/users/me/picture": {
                String name = "avatar-" + me.getString("id") + "-" + (PICTURES.size() + 1) + ".jpg";
                PICTURES.put(name, Base64.getMimeDecoder().decode(params.get("picture")));
                me.put("picture", new JSONObject().put("id", name).put("url", BackendServer.url() + "/v3/media/" + name));
                return userAnswer(me);
            }
            case "/v3/users/me/password": {
                String next = params.get("new_password");
                if (!me.getString("password").equals(params.get("current_password"))) {
                    return error("wrong_password", "The current password is wrong");
                }
                if (next == null || next.length() < 8) {
                    return error("invalid", "The new password is too short");
                }
                me.put("password", next);
                return new JSONObject().put("changed", true);
            }
            case "/v3/users/me/delete":
                ACCOUNTS.remove(me.getString("email"));
                return new JSONObject().put("deleted", true);
            case "/v3/subscriptions": {
                JSONArray list = new JSONArray();
                JSONArray subscriptions = me.getJSONArray("subscriptions");
                for (int i = 0; i < subscriptions.length(); i++) {
                    list.put(new JSONObject().put("id", me.getString("id") + "-" + i).put("product_sku", subscriptions.get(i))
                            .put("platform", "android").put("renewable", true));
                }
                return new JSONObject().put("subscriptions", list);
            }
            default:
                return null;
        }
    }

    /** The avatars sent: GET /v3/media/&lt;name&gt;. */
    static synchronized BackendServer.Binary picture(String path, Map<String, String> query) {
        byte[] bytes = PICTURES.get(path.substring("/v3/media/".length()));
        return bytes == null ? null : new BackendServer.Binary(bytes, "image/jpeg");
    }

    /** The account of this token when the server issued it and it has not expired; null otherwise. */
    private static JSONObject userOf(String token) throws JSONException {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !parts[2].equals(signature(parts[0] + "." + parts[1]))) {
            return null;
        }
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        if (claims.optLong("exp") * 1000 < System.currentTimeMillis()) {
            return null;
        }
        return byId(claims.optString("sub"));
    }

    private static JSONObject byId(String id) throws JSONException {
        for (JSONObject account : ACCOUNTS.values()) {
            if (account.getString("id").equals(id)) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject logged(JSONObject account) throws JSONException {
        return tokens(account, userAnswer(account));
    }

    private static JSONObject tokens(JSONObject account, JSONObject answer) throws JSONException {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = encoder.encodeToString(new JSONObject().put("sub", account.getString("id"))
                .put("exp", System.currentTimeMillis() / 1000 + sTokenLifetimeSeconds).put("jti", UUID.randomUUID().toString())
                .toString().getBytes(StandardCharsets.UTF_8));
        String refresh = UUID.randomUUID().toString();
        REFRESH_TOKENS.put(refresh, account.getString("id"));
        return answer.put("token", header + "." + claims + "." + signature(header + "." + claims)).put("refresh_token", refresh);
    }

    private static String signature(String content) {
        return Integer.toHexString((content + "|classic-v3-backend").hashCode());
    }

    /** {"user": the account without its password, "subscriptions"}. */
    private static JSONObject userAnswer(JSONObject account) throws JSONException {
        JSONObject user = new JSONObject(account.toString());
        user.remove("password");
        JSONArray subscriptions = (JSONArray) user.remove("subscriptions");
        return new JSONObject().put("user", user).put("subscriptions", subscriptions);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.opt(i))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject error(String code, String message) {
        throw new BackendServer.Refusal("unauthorized".equals(code) || "invalid_token".equals(code) ? 401 : 400, code, message);
    }

    private static String lower(String text) {
        return text == null ? "" : text.trim().toLowerCase(java.util.Locale.ROOT);
    }
}
