/* Stand-in for the Play licensing library's Policy: written from how this app calls it. */
package com.google.android.vending.licensing;

/** Reasons reported to a LicenseCheckerCallback. */
public interface Policy {

    /** The licence is valid. */
    int LICENSED = 0x0100;

    /** The server says the app is not licensed. */
    int NOT_LICENSED = 0x0231;

    /** The server could not be reached; the check may be retried. */
    int RETRY = 0x0123;
}
