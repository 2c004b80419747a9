/*
 * Posted to the UI thread by LicenseCallback.allow when activation must continue; it starts the
 * key cipher step on the callback's ActivationActivity.
 */
package com.garnevan.packagedisabler.activities;

class LicenseAllowRunnable implements Runnable {

    final LicenseCallback callback;

    LicenseAllowRunnable(LicenseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.initKeyCipher();
    }
}
