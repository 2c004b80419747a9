package com.soldevo.log;

import android.util.Log;

/**
 * Logging under one tag, with the message built from a format string.
 */
public final class Lumberjack {

    private static final String TAG = "Soldevo";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
