/*
 * Uninstall button of the license error dialog; it hands the ErrorDialogRunnable's
 * ActivationActivity to LicenseHelper.uninstallSelf and leaves the rest to that helper.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.LicenseHelper;

class UninstallClickListener implements DialogInterface.OnClickListener {

    final ErrorDialogRunnable dialog;

    UninstallClickListener(ErrorDialogRunnable dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LicenseHelper.uninstallSelf(this.dialog.activity);
    }
}
