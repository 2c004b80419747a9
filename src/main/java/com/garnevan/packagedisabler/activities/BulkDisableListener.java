/*
 * Starts a BulkActionTask that disables the package list handed in at construction. It runs on the
 * thread pool executor, so it can run alongside other AsyncTasks rather than queueing behind them
 * on the serial default.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.List;

class BulkDisableListener implements DialogInterface.OnClickListener {
    private final PackageActivity activity;
    private final List packages;

    BulkDisableListener(final PackageActivity activity, final List packages) {
        this.activity = activity;
        this.packages = packages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final BulkActionTask task = new BulkActionTask(activity, BulkActionTask.TASK_DISABLE_PACKAGE, packages);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
