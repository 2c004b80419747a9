/*
 * Handles the rate button of the update dialog: it logs an analytics event first, then asks the
 * activity to open its rating page.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;

class RateUpdateListener implements DialogInterface.OnClickListener {
    private final PackageActivity activity;

    RateUpdateListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.sendEvent(activity.context, "UPDATE", "Rate");
        activity.openRatePage();
    }
}
