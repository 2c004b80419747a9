/*
 * Starts a BulkActionTask in enable mode, which calls the adapter's enableAll and needs no package
 * list. It runs on the thread pool executor, so it does not wait behind the serial AsyncTask
 * queue.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;

class EnableAllListener implements DialogInterface.OnClickListener {
    private final PackageActivity activity;

    EnableAllListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final BulkActionTask enableAll = new BulkActionTask(activity, BulkActionTask.TASK_ENABLE, null);
        enableAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
