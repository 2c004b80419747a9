/*
 * Handles the cancel button of the update dialog by only logging an analytics event; the dialog
 * itself closes through the framework's default button handling.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;

class CancelUpdateListener implements DialogInterface.OnClickListener {
    private final PackageActivity activity;

    CancelUpdateListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.sendEvent(activity.context, "UPDATE", "Cancel");
    }
}
