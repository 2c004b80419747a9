/*
 * Starts a disable-all BulkActionTask with no package list, since that mode calls the adapter's
 * no-argument disableBloatware. It runs on the thread pool executor instead of the serial default.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;

class DisableAllListener implements DialogInterface.OnClickListener {
    private final PackageActivity activity;

    DisableAllListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final BulkActionTask task = new BulkActionTask(activity, BulkActionTask.TASK_DISABLE, null);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
