/*
 * Dialog button handler that logs an ADMIN ACCESS / OK analytics event and then calls
 * ActivationActivity.ensureDeviceAdmin, leaving the activity open, unlike the cancel handler.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;

class AdminOkListener implements DialogInterface.OnClickListener {

    final ActivationActivity activity;

    AdminOkListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.sendEvent(activity, "ADMIN ACCESS", "OK");
        activity.ensureDeviceAdmin();
    }
}
