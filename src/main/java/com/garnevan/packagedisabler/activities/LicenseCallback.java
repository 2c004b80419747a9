package com.garnevan.packagedisabler.activities;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.garnevan.packagedisabler.util.AppUtils;
import com.garnevan.packagedisabler.util.LicenseHelper;

/**
 * Receives the Google license result and turns failures into error codes for ErrorDialogRunnable.
 */
class LicenseCallback implements LicenseCheckerCallback {

    final ActivationActivity activity;

    LicenseCallback(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void allow(int policyReason) {
        int currentVersion = activity.defaultPrefs.getInt("com.garnevan.packagedisabler.prefs.latest.version", -1);
        AppUtils.isKorea = activity.isKoreaLocale();
        // Goes straight to the next screen either when the elm preference is set, the stored
        // version is above 29 and LicenseHelper reports this app registered, or when the locale is
        // Korean; otherwise activation continues.
        if ((activity.prefs.getBoolean("com.garnevan.packagedisabler.prefs.elm", false) && currentVersion > 29
                && LicenseHelper.isSelfRegistered(activity)) || AppUtils.isKorea) {
            activity.openNextScreen();
        } else {
            activity.runOnUiThread(new LicenseAllowRunnable(this));
        }
    }

    @Override
    public void dontAllow(int policyReason) {
        System.out.println("google license policy: " + policyReason);
        // Policy.RETRY maps to 1001 and every other denial to 1000; the retry button repeats the
        // license check for both.
        if (policyReason == Policy.RETRY) {
            activity.showLicenseError(1001);
        } else {
            activity.showLicenseError(1000);
        }
    }

    @Override
    public void applicationError(int errorCode) {
        System.out.println("google license errorCode: " + errorCode);
        // Any application error maps to 1003.
        activity.showLicenseError(1003);
    }
}
