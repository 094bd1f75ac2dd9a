/*
 * Sends each message to Android's debug log at debug level, under one fixed tag.
 */
package com.torrobex.sdk.debug;

import android.util.Log;

/**
 * Debug trace of the SDK's decisions.
 */
public class DebugLogger {

    private static final String TAG = "DebugLogger";

    public void log(String message) {
        Log.d(TAG, message);
    }
}
