/*
 * Clears the package's data when the clear-data button in the more-options dialog is clicked. The
 * item is reached through moreDialog.packageDialog, and the rest of the work runs only if
 * clearData reports success: an analytics event, a toast, both size rows reset to zero, and the
 * button disabled.
 */
package com.garnevan.packagedisabler;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garnevan.packagedisabler.util.Analytics;
import com.garnevan.packagedisabler.util.AppUtils;

class ClearDataListener implements View.OnClickListener {
    final MoreOptionsDialog moreDialog;
    final PackageInfoDialog packageDialog;
    final TextView dataSizeView;
    final TextView cacheSizeView;

    ClearDataListener(MoreOptionsDialog moreDialog, PackageInfoDialog packageDialog, TextView dataSizeView, TextView cacheSizeView) {
        this.moreDialog = moreDialog;
        this.packageDialog = packageDialog;
        this.dataSizeView = dataSizeView;
        this.cacheSizeView = cacheSizeView;
    }

    @Override
    public void onClick(View view) {
        // When clearData returns false nothing below runs, so the rows keep their old sizes and
        // the button stays enabled for another try.
        if (moreDialog.packageDialog.info.clearData(moreDialog.packageDialog.activity)) {

            Analytics.sendEvent(moreDialog.packageDialog.activity, "CLEAR DATA", moreDialog.packageDialog.info.getPackageName());

            Toast.makeText(moreDialog.packageDialog.activity,
                    moreDialog.packageDialog.activity.getString(R.string.toast_clear_data, moreDialog.packageDialog.info.getPackageName()),
                    Toast.LENGTH_SHORT).show();

            // The rows are set to a formatted zero instead of re-reading sizes from the item, so
            // they show the cleared state without a new query.
            dataSizeView.setText(moreDialog.packageDialog.activity.getString(R.string.dialog_package_data_size) + " "
                    + AppUtils.formatSize(0L, true));
            cacheSizeView.setText(moreDialog.packageDialog.activity.getString(R.string.dialog_package_cache_size) + " "
                    + AppUtils.formatSize(0L, true));

            // Disabling the button matches MoreOptionsDialog, which enables it only while data
            // plus cache is nonzero.
            view.setEnabled(false);
        }
    }
}
