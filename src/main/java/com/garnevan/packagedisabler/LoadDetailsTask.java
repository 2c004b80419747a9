/*
 * Fetches the running state and the total, data and cache sizes of one package from the
 * application policy on a background thread and stores them on the item. It then opens
 * PackageInfoDialog on the UI thread. The showDialog flag picks between the full-width details
 * dialog (false, from showDetails) and showMoreOptions (true, from refreshStats).
 */
package com.garnevan.packagedisabler;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.garnevan.packagedisabler.model.PackageItem;
import com.garnevan.packagedisabler.util.AppUtils;

class LoadDetailsTask extends AsyncTask<PackageItem, Void, PackageItem> {
    final PackageAdapter adapter;

    private boolean showDialog;

    public LoadDetailsTask(PackageAdapter adapter, boolean showDialog) {
        this.adapter = adapter;
        this.showDialog = showDialog;
    }

    @Override
    protected PackageItem doInBackground(PackageItem... params) {
        PackageItem item;
        try {
            item = params[0];
            String packageName = item.getPackageName();
            item.setRunning(
                    adapter.enterpriseManager.getApplicationPolicy().isApplicationRunning(packageName));
            item.setTotalSize(
                    adapter.enterpriseManager.getApplicationPolicy().getApplicationTotalSize(packageName));
            item.setDataSize(
                    adapter.enterpriseManager.getApplicationPolicy().getApplicationDataSize(packageName));
            item.setCacheSize(
                    adapter.enterpriseManager.getApplicationPolicy().getApplicationCacheSize(packageName));
        } catch (SecurityException e) {
            // A SecurityException from any policy call makes the result null. Values set before
            // the failure stay on the item.
            item = null;
        }
        return item;
    }

    @Override
    protected void onPostExecute(PackageItem item) {
        // This returns before the super call, so a failed lookup shows no dialog at all.
        if (item == null) {
            return;
        }
        super.onPostExecute(item);

        if (!showDialog) {
            PackageInfoDialog dialog = new PackageInfoDialog(adapter.activity, item);
            AlertDialog alertDialog = dialog.create();
            // The width is adjusted after create and before show.
            AppUtils.showFullWidth(alertDialog);
            alertDialog.show();
        } else {
            PackageInfoDialog dialog = new PackageInfoDialog(adapter.activity, item);
            dialog.showMoreOptions();
        }
    }
}
