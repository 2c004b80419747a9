/*
 * Dialog button handler that logs an ADMIN ACCESS / Cancel analytics event and then finishes
 * ActivationActivity, so declining at this dialog ends the screen.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;

class AdminCancelListener implements DialogInterface.OnClickListener {

    final ActivationActivity activity;

    AdminCancelListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.sendEvent(activity, "ADMIN ACCESS", "Cancel");
        activity.finish();
    }
}
