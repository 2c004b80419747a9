/*
 * Sends Google Analytics events built from a category and an action. The Activity overload reuses
 * the tracker the application object supplies. The Context overload builds a new tracker from the
 * XML tracker config on every call. Both pass through the same hit builder.
 */
package com.garnevan.packagedisabler.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.app.SAApplication;

public class Analytics {
    private static Tracker getTracker(Context context) {
        return GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
    }

    public static void sendEvent(Activity activity, String category, String action) {
        // The activity's Application must be an SAApplication, or this cast throws
        // ClassCastException.
        Tracker tracker = ((SAApplication) activity.getApplication()).getDefaultTracker();
        sendHit(tracker, category, action);
    }

    public static void sendEvent(Context context, String category, String action) {
        Tracker tracker = getTracker(context);
        sendHit(tracker, category, action);
    }

    private static void sendHit(Tracker tracker, String category, String action) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }
}
