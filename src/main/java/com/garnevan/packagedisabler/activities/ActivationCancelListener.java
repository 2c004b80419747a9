/*
 * Finishes the activation activity when its dialog is cancelled, such as by back or an outside
 * tap, so no bare screen stays behind.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

class ActivationCancelListener implements DialogInterface.OnCancelListener {
    private final ActivationActivity activity;

    ActivationCancelListener(final ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
