/*
 * Uninstalls the package through the activity's adapter from the more-options dialog. On success
 * it logs an event, shows a success toast and dismisses the more-options dialog; otherwise it
 * shows a failure toast. MoreOptionsDialog enables this button only for priority 3.
 */
package com.garnevan.packagedisabler;

import android.view.View;

import com.garnevan.packagedisabler.util.Analytics;

class UninstallListener implements View.OnClickListener {
    final MoreOptionsDialog moreDialog;
    final PackageInfoDialog packageDialog;
    UninstallListener(MoreOptionsDialog moreDialog, PackageInfoDialog packageDialog) {
        this.moreDialog = moreDialog;
        this.packageDialog = packageDialog;
    }

    @Override
    public void onClick(View view) {
        if (moreDialog.packageDialog.activity.getAdapter().uninstallPackage(moreDialog.packageDialog.info)) {
            Analytics.sendEvent(moreDialog.packageDialog.activity,
                    "UNINSTALL APP", moreDialog.packageDialog.info.getPackageName());

            moreDialog.packageDialog.activity.showToast(moreDialog.packageDialog.activity.getString(R.string.toast_uninstall_succeeded));

            // packageDialog.dialog holds the more-options AlertDialog stored by its creator; this
            // button sits inside that dialog, so the field is already set when a click arrives.
            moreDialog.packageDialog.dialog.dismiss();
        } else {
            moreDialog.packageDialog.activity.showToast(moreDialog.packageDialog.activity.getString(R.string.toast_uninstall_failed));
        }
    }
}
