/* Stand-in for the Locale plug-in SDK's Lumberjack: written from how this app calls it. */
package com.twofortyfouram.log;

import android.util.Log;

/**
 * Logging under one tag, with the message built from a format string.
 */
public final class Lumberjack {

    private static final String TAG = "Lumberjack";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
