/*
 * Neutral Cancel button of the license error dialog: it finishes ActivationActivity through the
 * ErrorDialogRunnable it was built with and ignores the DialogInterface argument.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final ErrorDialogRunnable dialog;

    ExitClickListener(ErrorDialogRunnable dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.activity.finish();
    }
}
