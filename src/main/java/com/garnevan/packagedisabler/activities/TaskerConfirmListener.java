/*
 * Clears the cancelled flag on the Tasker screen and then finishes it, the confirming counterpart
 * of TaskerCancelListener.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

class TaskerConfirmListener implements DialogInterface.OnClickListener {
    private final TaskerActivity activity;

    TaskerConfirmListener(final TaskerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mIsCancelled = false;
        activity.finish();
    }
}
