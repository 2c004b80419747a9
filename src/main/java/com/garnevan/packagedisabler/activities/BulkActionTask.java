/*
 * Runs one bulk package action on the activity's adapter off the UI thread and reports the count
 * it returns. onPreExecute shows a progress dialog with a message chosen by mode. doInBackground
 * picks the adapter call by mode. onPostExecute dismisses the dialog, clears the adapter's busy
 * flag, refreshes the list and shows a toast and an analytics event. The progress dialog field is
 * set in onPreExecute and read in onPostExecute, so the task relies on AsyncTask calling them in
 * that order.
 */
package com.garnevan.packagedisabler.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.util.Analytics;

import java.util.List;

class BulkActionTask extends AsyncTask<Void, Void, Integer> {
    public static final int TASK_DISABLE = 0;
    public static final int TASK_ENABLE = 1;
    public static final int TASK_DISABLE_PACKAGE = 2;
    public static final int TASK_CLEAR_DATA = 3;

    private ProgressDialog progressDialog;
    private int mode;
    /**
     * Only read in the fallback branch of doInBackground, reached by TASK_DISABLE_PACKAGE; the
     * disable-all and enable-all listeners pass null.
     */
    private List packages;
    private final PackageActivity activity;

    public BulkActionTask(final PackageActivity activity, int mode, List packages) {
        this.activity = activity;
        this.mode = mode;
        this.packages = packages;
    }


    @Override
    protected Integer doInBackground(Void... args) {
        if (mode == TASK_DISABLE) {
            return activity.adapter.disableBloatware();
        } else if (mode == TASK_ENABLE) {
            return activity.adapter.enableAll();
        } else if (mode == TASK_CLEAR_DATA) {
            return activity.adapter.clearAllData();
        } else {
            return activity.adapter.disablePackages(packages);
        }
    }

    @Override
    protected void onPostExecute(Integer count) {
        super.onPostExecute(count);
        progressDialog.dismiss();
        activity.adapter.setBusy(false);

        activity.refreshList();
        // Both disable modes share one toast. For example, a count of 4 fills the
        // toast_disable_all format with 4, while 0 shows toast_disable_no instead.
        if (mode == TASK_DISABLE || mode == TASK_DISABLE_PACKAGE) {
            if (count > 0) {
                activity.showToast(activity.getString(R.string.toast_disable_all, count));
            } else {
                activity.showToast(activity.getString(R.string.toast_disable_no));
            }
            Analytics.sendEvent(activity, "PERFORM ALL", "Disable all bloatwares");
        } else if (mode == TASK_ENABLE) {
            if (count > 0) {
                activity.showToast(activity.getString(R.string.toast_enable_all, count));
            } else {
                activity.showToast(activity.getString(R.string.toast_enable_no));
            }
            Analytics.sendEvent(activity, "PERFORM ALL", "Enable all packages");
        } else {
            if (count > 0) {
                activity.showToast(activity.getString(R.string.toast_clear_all, count));
            } else {
                activity.showToast(activity.getString(R.string.toast_clear_no));
            }
            Analytics.sendEvent(activity, "PERFORM ALL", "Clear data of all disabled packages");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        int id;
        switch (mode) {
            case TASK_DISABLE:
            case TASK_DISABLE_PACKAGE:
                id = R.string.progress_disabling_packages;
                break;
            case TASK_ENABLE:
                id = R.string.progress_enabling_packages;
                break;
            // default covers TASK_CLEAR_DATA and any unknown mode.
            default:
                id = R.string.progress_clearing_package_data;
                break;
        }

        progressDialog = ProgressDialog.show(activity, null, activity.getString(id));
    }
}
