package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's log: a thin layer over {@link Log} with the app's levels ("important" is a warning
 * that must always be seen) and long texts split into pieces the system log keeps whole.
 */
public final class GBLog {

    /** The system log cuts a line at about 4 KB: longer texts are written in pieces of this size. */
    private static final int CHUNK = 4000;

    private GBLog() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }

    public static void important(String tag, String message) {
        Log.w(tag, "[IMPORTANT] " + message);
    }

    /** Logs a long text (an HTML page, a style sheet) in pieces, each marked with its place. */
    public static void bigString(String tag, StringBuilder text) {
        int length = text.length();
        int pieces = Math.max(1, (length + CHUNK - 1) / CHUNK);
        for (int i = 0; i < pieces; i++) {
            Log.d(tag, "[" + (i + 1) + "/" + pieces + "] " + text.substring(i * CHUNK, Math.min(length, (i + 1) * CHUNK)));
        }
    }
}
