// Stand-in for the app's backend: its newsletter route (/apiv3/newsletter/savemail/?email=).
package com.obvizo.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Keeps the subscribed emails in memory; a second subscription of one is "alreadyRegistered". */
final class NewsletterApi {

    private static final Set<String> EMAILS = new HashSet<>();

    private NewsletterApi() {
    }

    static synchronized JSONObject saveMail(String path, Map<String, String> query) throws JSONException {
        String email = query.get("email");
        if (email == null || !email.contains("@")) {
            return new JSONObject().put("stat", "error");
        }
        boolean already = !EMAILS.add(email.toLowerCase());
        return new JSONObject().put("stat", "ok").put("alreadyRegistered", already ? "1" : "0");
    }
}
