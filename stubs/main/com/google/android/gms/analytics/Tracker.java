/* Stand-in for Google Analytics' Tracker: written from how this app calls it. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Records hits; the stand-in writes them to the log. */
public class Tracker {

    private static final String TAG = "Tracker";

    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /** Logs the hit's parameters. */
    public void send(Map<String, String> params) {
        Log.i(TAG, "hit for tracker 0x" + Integer.toHexString(configResId) + ": " + params);
    }
}
