/*
 * Shows error 102 if ActivationActivity is still flagged as checking when this runs, then clears
 * the flag so the error appears once.
 */
package com.garnevan.packagedisabler.activities;

class ResumeCheckRunnable implements Runnable {

    final ActivationActivity activity;

    ResumeCheckRunnable(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.checking) {
            activity.showLicenseError(102);
            activity.checking = false;
        }
    }
}
