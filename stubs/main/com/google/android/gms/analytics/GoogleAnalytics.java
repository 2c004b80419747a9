/* Stand-in for Google Analytics' GoogleAnalytics: written from how this app calls it. */
package com.google.android.gms.analytics;

import android.content.Context;

/** Hands out trackers; the stand-in only logs, it sends nothing. */
public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    /** Returns an analytics instance for the given app. */
    public static GoogleAnalytics getInstance(Context context) {
        // A new instance on each call, unlike the library's singleton.
        return new GoogleAnalytics();
    }

    /** Returns a tracker for the given configuration resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
