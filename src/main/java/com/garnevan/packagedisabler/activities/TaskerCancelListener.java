/*
 * Marks the Tasker screen as cancelled and then finishes it, so the flag is already set when the
 * activity closes.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

class TaskerCancelListener implements DialogInterface.OnClickListener {

    private final TaskerActivity activity;

    TaskerCancelListener(final TaskerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.mIsCancelled = true;
        activity.finish();
    }
}
