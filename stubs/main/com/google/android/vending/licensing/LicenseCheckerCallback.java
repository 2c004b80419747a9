/*
 * Stand-in for the Play licensing library's LicenseCheckerCallback: written from how this app
 * calls it.
 */
package com.google.android.vending.licensing;

/** Receives the result of a licence check. */
public interface LicenseCheckerCallback {

    /** The app may run; policyReason is one of the Policy constants. */
    void allow(int policyReason);

    /** The app may not run; policyReason is one of the Policy constants. */
    void dontAllow(int policyReason);

    /** The check could not be made. */
    void applicationError(int errorCode);
}
