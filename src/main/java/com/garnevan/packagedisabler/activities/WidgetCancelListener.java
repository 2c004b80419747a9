/*
 * Dialog cancel handler for WidgetActivity: it logs a WIDGET / Cancel analytics event and then
 * finishes the activity, so no widget is created.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;

class WidgetCancelListener implements DialogInterface.OnClickListener {

    final WidgetActivity activity;

    WidgetCancelListener(WidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Analytics.sendEvent(activity, "WIDGET", "Cancel");
        activity.finish();
    }
}
