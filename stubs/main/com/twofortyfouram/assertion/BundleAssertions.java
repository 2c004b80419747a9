/* Stand-in for the Locale plug-in SDK's BundleAssertions: written from how this app calls it. */
package com.twofortyfouram.assertion;

import android.os.Bundle;

/**
 * Checks on a Bundle's contents that fail with an AssertionError describing what is wrong.
 */
public final class BundleAssertions {

    public static void assertHasKey(Bundle bundle, String key) {
        if (!bundle.containsKey(key)) {
            throw new AssertionError("Required extra " + key + " is missing");
        }
    }

    /**
     * The key must be present and hold a boolean.
     */
    public static void assertHasBoolean(Bundle bundle, String key) {
        assertHasKey(bundle, key);
        if (!(bundle.get(key) instanceof Boolean)) {
            throw new AssertionError("Extra " + key + " is not a boolean");
        }
    }

    public static void assertKeyCount(Bundle bundle, int count) {
        if (bundle.keySet().size() != count) {
            throw new AssertionError("Bundle has " + bundle.keySet().size() + " keys instead of "
                    + count);
        }
    }
}
