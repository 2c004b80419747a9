/*
 * Stand-in for the Play licensing library's LicenseChecker: written from how this app calls it.
 * The stand-in licence server always refuses, so no key is needed.
 */
package com.google.android.vending.licensing;

import android.content.Context;

/** Checks whether the app is licensed. */
public class LicenseChecker {

    /** Creates a checker for the given app. */
    public LicenseChecker(Context context) {
    }

    /** Reports the server's answer, always NOT_LICENSED, on the calling thread. */
    public void checkAccess(LicenseCheckerCallback callback) {
        // Answers at once, unlike the library, which asks the licensing service and answers later.
        callback.dontAllow(Policy.NOT_LICENSED);
    }
}
