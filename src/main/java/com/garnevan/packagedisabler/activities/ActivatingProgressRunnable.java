/*
 * Swaps the text of ActivationActivity's shared progress dialog to the ELM activation message,
 * without showing or dismissing the dialog.
 */
package com.garnevan.packagedisabler.activities;

import com.garnevan.packagedisabler.R;

class ActivatingProgressRunnable implements Runnable {

    final ActivationActivity activity;

    ActivatingProgressRunnable(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.setMessage(activity.getString(R.string.progress_activate_elm_license));
    }
}
