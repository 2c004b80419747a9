package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;

/**
 * Cancel on the admin access dialog: logs the choice and closes the activity.
 */
class ActivationCancelListener2 implements DialogInterface.OnClickListener {

    final ActivationActivity activity;

    ActivationCancelListener2(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.sendEvent(activity, "ADMIN ACCESS", "Cancel");
        activity.finish();
    }
}
