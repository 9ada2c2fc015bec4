/*
 * Routes debug and error messages to android.util.Log, and drops them silently unless the public
 * static IsDebug flag has been set.
 */
package com.calvifen.tools;

import android.util.Log;

/**
 * Writes to android.util.Log only while IsDebug is true.
 */
public class Logger {
    private static final String TAG = "Logger";
    public static boolean IsDebug = false;

    public static void d(String tag, String msg) {
        if (IsDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (IsDebug) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs under the fixed tag "Logger".
     */
    public static void e(String msg) {
        e(TAG, msg);
    }
}
