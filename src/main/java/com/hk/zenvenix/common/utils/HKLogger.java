package com.hk.zenvenix.common.utils;

import android.util.Log;

/**
 * SDK log wrapper. Errors are always written; info, warn and debug only while debug is on.
 */
public class HKLogger {
    private static final String TAG = "HKLogger";
    private static volatile boolean isDebug = false;

    public static void debug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, String detail) {
        e(msg + " " + detail);
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg, String detail) {
        i(msg + " " + detail);
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void printStackTrace(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
