package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Starts the task that clears the data of every disabled package. TASK_CLEAR_DATA ignores the
 * package list, so it is null.
 */
class ClearAllDataListener implements DialogInterface.OnClickListener {
    private final PackageActivity activity;

    ClearAllDataListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final BulkActionTask task = new BulkActionTask(activity, BulkActionTask.TASK_CLEAR_DATA, null);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
