// Stand-in for Apple's sign-in page (appleid.apple.com, not reachable here): given the authorize
// URL the app opens, it gives the URL the page ends on (the app's redirect with the user's answer).
package com.obvizo.applesignin;

import android.net.Uri;

public final class AppleIdPage {

    private AppleIdPage() {
    }

    /**
     * The URL the page opens once the user answers: the request's redirect_uri followed by
     * "redirect?status=ok" (accepted) or "redirect?status=canceled", carrying the request's state.
     */
    public static String answer(String authorizeUrl, boolean accepted) {
        Uri request = Uri.parse(authorizeUrl);
        String redirect = request.getQueryParameter("redirect_uri");
        return Uri.parse(redirect + "redirect").buildUpon()
                .appendQueryParameter("status", accepted ? "ok" : "canceled")
                .appendQueryParameter("state", request.getQueryParameter("state"))
                .build().toString();
    }
}
