/*
 * Static Android log helpers under one tag: debug lines built by String.format, and exceptions at
 * error level with their stack trace.
 */
package com.torrobex.sdk.utility;

import android.util.Log;

/**
 * Debug log of the SDK.
 */
public class LogUtil {

    private static final String TAG = "TorrobexSDK";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void printStackTrace(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
