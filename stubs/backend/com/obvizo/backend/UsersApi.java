// Part of the backend stand-in: the community users API, accounts kept in memory (none at start),
// members from data/content/members.json and the accounts made; the push list and push settings.
package com.obvizo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * POST /users/&lt;action&gt; with form parameters; the signed-in actions take "user_id" and "token".
 * Answers {"account": {...}} (user_id, login, email, display_name, login_service, token, "user": the
 * member's profile as the feeds give it) or a refusal {"error", "message"}:
 * <ul>
 * <li>login (login, password), create (name, login, password [, description, location, attributes
 * JSON, photo base64, double_optin: "1" refuses GB_TXT_USER_DO_NEEDED and keeps the account
 * "authorized": false, as its email is never confirmed here]), available (login), social (service, social_id, social_token [, email,
 * mandatory_fields]: "needs_update" true for an account made so that still lacks its fields),
 * social/complete (login of that account, the fields), logout, delete, password (old_password,
 * new_password), settings ([login] [, allow_contact "1"/"0"]), update (display_name, description, location,
 * attributes, services JSON {service: url}, photo), forgot (login).</li>
 * <li>GET /users/search?keywords=&amp;filters={"arrayFields": [{"id", "value"}], "groups": [...]}:
 * the members matching ({"items": [...]}); GET /users/member/&lt;id&gt;: one member.</li>
 * <li>GET /pushs?page=N, /pushsettings, /pushapi/subscribeAutoPush/?subscribe_ids=&amp;unsubscribe_ids=:
 * the pushes of data/users/pushs.json, the switches of data/users/pushsettings.json as last set.</li>
 * </ul>
 * A password has at least 8 characters and no white space or ':'.
 */
public final class UsersApi {

    private static final Map<String, JSONObject> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, String> PASSWORDS = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new LinkedHashMap<>();
    private static final Set<String> PUSH_SWITCHES_ON = new LinkedHashSet<>();
    private static final Set<String> PUSH_SWITCHES_OFF = new LinkedHashSet<>();

    private UsersApi() {
    }

    static synchronized JSONObject answer(String path, Map<String, String> p) throws IOException, JSONException {
        String action = path.substring("/users/".length());
        if (action.startsWith("member/")) {
            return member(action.substring("member/".length()));
        }
        switch (action) {
            case "search":
                return search(p.get("keywords"), p.get("filters"));
            case "login": {
                JSONObject account = byLogin(p.get("login"));
                if (account == null || !String.valueOf(p.get("password")).equals(PASSWORDS.get(account.getString("user_id")))) {
                    throw new BackendServer.Refusal(401, "GB_TXT_WRONG_CREDENTIALS", "Wrong login or password");
                }
                return signedIn(account);
            }
            case "available":
                if (byLogin(p.get("login")) != null) {
                    throw refusedLogin();
                }
                return new JSONObject().put("available", true);
            case "create": {
                if (blank(p.get("name")) || blank(p.get("login"))) {
                    throw new BackendServer.Refusal(400, "GB_TXT_MANDATORY_FIELDS", "Name and login are mandatory");
                }
                if (byLogin(p.get("login")) != null) {
                    throw refusedLogin();
                }
                checkPassword(p.get("password"));
                JSONObject account = newAccount(p.get("login"), p.get("name"), "intern");
                PASSWORDS.put(account.getString("user_id"), p.get("password"));
                updateProfile(account, p);
                if ("1".equals(p.get("double_optin"))) {
                    // The account waits for its email's confirmation (which never comes here).
                    account.put("authorized", false);
                    throw new BackendServer.Refusal(403, "GB_TXT_USER_DO_NEEDED", "Please confirm your email to log in");
                }
                return signedIn(account);
            }
            case "social": {
                String login = p.get("service") + ":" + p.get("social_id");
                if (blank(p.get("social_id")) && !"apple".equals(p.get("service"))) {
                    throw new BackendServer.Refusal(401, "GB_TXT_SOCIAL_REFUSED", "The sign-in service refused");
                }
                if ("apple".equals(p.get("service"))) {
                    login = "apple:" + p.get("device");
                }
                JSONObject account = byLogin(login);
                boolean made = account == null;
                if (made) {
                    account = newAccount(login, blank(p.get("email")) ? login : p.get("email"), p.get("service"));
                    account.put("pending", "1".equals(p.get("mandatory_fields"))
                            || String.valueOf(p.get("state")).startsWith("1|"));
                }
                return signedIn(account).put("needs_update", account.optBoolean("pending"));
            }
            case "social/complete": {
                JSONObject account = byLogin(p.get("login"));
                if (account == null || !account.optBoolean("pending")) {
                    throw new BackendServer.Refusal(403, "GB_TXT_NOT_AUTHORIZED", "Not authorized");
                }
                account.remove("pending");
                updateProfile(account, p);
                return signedIn(account);
            }
            case "forgot":
                if (byLogin(p.get("login")) == null) {
                    throw new BackendServer.Refusal(404, "GB_TXT_UNKNOWN_LOGIN", "No account has this login");
                }
                return new JSONObject().put("message", "A new password is on its way to " + p.get("login"));
            default:
                return signedInAction(action, signedInAccount(p), p);
        }
    }

    private static JSONObject signedInAction(String action, JSONObject account, Map<String, String> p) throws JSONException {
        String userId = account.getString("user_id");
        switch (action) {
            case "logout":
                account.remove("token");
                return new JSONObject();
            case "delete":
                ACCOUNTS.remove(userId);
                PASSWORDS.remove(userId);
                return new JSONObject();
            case "password":
                if (!String.valueOf(p.get("old_password")).equals(PASSWORDS.get(userId))) {
                    throw new BackendServer.Refusal(401, "GB_TXT_WRONG_PASSWORD", "Wrong current password");
                }
                checkPassword(p.get("new_password"));
                PASSWORDS.put(userId, p.get("new_password"));
                return new JSONObject().put("account", account);
            case "settings": {
                JSONObject other = byLogin(p.get("login"));
                if (other != null && other != account) {
                    throw refusedLogin();
                }
                if (!blank(p.get("login"))) {
                    account.put("login", p.get("login")).put("email", p.get("login"));
                }
                if (p.containsKey("allow_contact")) {
                    account.getJSONObject("user").put("allow_contact", "1".equals(p.get("allow_contact")));
                }
                return new JSONObject().put("account", account);
            }
            case "update":
                if (p.containsKey("display_name") && !blank(p.get("display_name"))) {
                    account.put("display_name", p.get("display_name"));
                    account.getJSONObject("user").put("title", p.get("display_name"));
                }
                updateProfile(account, p);
                return new JSONObject().put("account", account);
            default:
                return null;
        }
    }

    /** The photos sent with profiles: GET /files/&lt;name&gt;. */
    static synchronized BackendServer.Binary file(String path, Map<String, String> query) {
        byte[] bytes = FILES.get(path.substring("/files/".length()));
        return bytes == null ? null : new BackendServer.Binary(bytes, "image/jpeg");
    }

    private static JSONObject newAccount(String login, String name, String service) throws JSONException {
        String userId = "member-" + (ACCOUNTS.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
        JSONObject user = new JSONObject().put("id", userId).put("type", "user").put("title", name)
                .put("allow_contact", true).put("has_password", "intern".equals(service))
                .put("attributes", new JSONObject()).put("social", new JSONArray());
        JSONObject account = new JSONObject().put("user_id", userId).put("login", login).put("email", login)
                .put("display_name", name).put("login_service", service).put("user", user);
        ACCOUNTS.put(userId, account);
        return account;
    }

    private static void updateProfile(JSONObject account, Map<String, String> p) throws JSONException {
        JSONObject user = account.getJSONObject("user");
        if (p.containsKey("description")) {
            user.put("description", p.get("description"));
        }
        if (p.containsKey("location")) {
            user.put("location", p.get("location"));
        }
        if (!blank(p.get("attributes"))) {
            JSONObject attributes = new JSONObject(p.get("attributes"));
            for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                user.getJSONObject("attributes").put(key, attributes.get(key));
            }
        }
        if (!blank(p.get("services"))) {
            JSONObject services = new JSONObject(p.get("services"));
            JSONArray social = new JSONArray();
            for (Iterator<String> keys = services.keys(); keys.hasNext(); ) {
                String service = keys.next();
                social.put(new JSONObject().put("service", service).put("url", services.get(service)));
            }
            user.put("social", social);
        }
        if (!blank(p.get("photo"))) {
            String name = account.getString("user_id") + "-" + (FILES.size() + 1) + ".jpg";
            FILES.put(name, Base64.getMimeDecoder().decode(p.get("photo")));
            user.put("photo", BackendServer.url() + "/files/" + name);
        }
    }

    private static JSONObject signedIn(JSONObject account) throws JSONException {
        account.put("token", UUID.randomUUID().toString());
        return new JSONObject().put("account", account);
    }

    private static JSONObject signedInAccount(Map<String, String> p) {
        JSONObject account = ACCOUNTS.get(String.valueOf(p.get("user_id")));
        if (account == null || blank(p.get("token")) || !p.get("token").equals(account.optString("token"))) {
            throw new BackendServer.Refusal(401, "GB_TXT_NOT_AUTHORIZED", "Please log in again");
        }
        return account;
    }

    private static JSONObject byLogin(String login) {
        for (JSONObject account : ACCOUNTS.values()) {
            if (account.optString("login").equalsIgnoreCase(String.valueOf(login).trim())) {
                return account;
            }
        }
        return null;
    }

    private static BackendServer.Refusal refusedLogin() {
        return new BackendServer.Refusal(409, "GB_TXT_LOGIN_TAKEN", "An account already has this login");
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 8 || password.contains(":") || password.matches(".*\\s.*")) {
            throw new BackendServer.Refusal(400, "GB_TXT_PASSWORD_RULES", "The password needs 8 characters, no spaces nor ':'");
        }
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Every member: those of the members feed, then the accounts made. */
    private static JSONArray members() throws IOException, JSONException {
        JSONArray members = new JSONArray();
        JSONObject data = BackendServer.readData("content/members.json");
        JSONArray items = data == null ? null : data.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            members.put(items.get(i));
        }
        for (JSONObject account : ACCOUNTS.values()) {
            if (!account.optBoolean("pending")) {
                members.put(account.getJSONObject("user"));
            }
        }
        return members;
    }

    private static JSONObject member(String id) throws IOException, JSONException {
        JSONArray members = members();
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).optString("id").equals(id)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject search(String keywords, String filters) throws IOException, JSONException {
        JSONObject filter = blank(filters) ? new JSONObject() : new JSONObject(filters);
        JSONArray fields = filter.optJSONArray("arrayFields");
        String words = keywords == null ? "" : keywords.trim().toLowerCase(Locale.ROOT);
        JSONArray matches = new JSONArray();
        JSONArray members = members();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            String text = (member.optString("title") + " " + member.optString("description") + " "
                    + member.optString("location")).toLowerCase(Locale.ROOT);
            boolean match = words.isEmpty() || text.contains(words);
            for (int f = 0; match && fields != null && f < fields.length(); f++) {
                JSONObject field = fields.getJSONObject(f);
                String value = field.optString("value").toLowerCase(Locale.ROOT);
                String id = field.optString("id");
                JSONObject attributes = member.optJSONObject("attributes");
                String own = member.has(id) ? member.optString(id) : attributes == null ? "" : attributes.optString(id);
                match = own.toLowerCase(Locale.ROOT).contains(value);
            }
            if (match) {
                matches.put(member);
            }
        }
        return new JSONObject().put("items", matches);
    }

    static JSONObject pushs(String path, Map<String, String> query) throws IOException, JSONException {
        JSONObject data = BackendServer.readData("users/pushs.json");
        return data == null ? null : new JSONObject().put("pushs", data.optJSONArray("pushs")).put("next_page", -1);
    }

    static synchronized JSONObject pushSettings(String path, Map<String, String> query) throws IOException, JSONException {
        JSONObject data = BackendServer.readData("users/pushsettings.json");
        JSONArray settings = data == null ? new JSONArray() : data.optJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            JSONObject setting = settings.getJSONObject(i);
            String id = setting.optString("id");
            if (PUSH_SWITCHES_ON.contains(id) || PUSH_SWITCHES_OFF.contains(id)) {
                setting.put("enabled", PUSH_SWITCHES_ON.contains(id));
            }
        }
        return new JSONObject().put("settings", settings);
    }

    static synchronized JSONObject subscribePushs(String path, Map<String, String> query) throws JSONException {
        JSONArray on = new JSONArray(String.valueOf(query.getOrDefault("subscribe_ids", "[]")));
        JSONArray off = new JSONArray(String.valueOf(query.getOrDefault("unsubscribe_ids", "[]")));
        for (int i = 0; i < on.length(); i++) {
            PUSH_SWITCHES_ON.add(on.getString(i));
            PUSH_SWITCHES_OFF.remove(on.getString(i));
        }
        for (int i = 0; i < off.length(); i++) {
            PUSH_SWITCHES_OFF.add(off.getString(i));
            PUSH_SWITCHES_ON.remove(off.getString(i));
        }
        return new JSONObject().put("ok", true);
    }
}
