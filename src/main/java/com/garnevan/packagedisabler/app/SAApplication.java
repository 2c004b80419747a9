package com.garnevan.packagedisabler.app;

import android.app.Application;

import com.garnevan.packagedisabler.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application holds the one analytics tracker that activities share.
 */
public class SAApplication extends Application {
    private Tracker tracker;

    /**
     * Created on first use from the tracker configuration.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
