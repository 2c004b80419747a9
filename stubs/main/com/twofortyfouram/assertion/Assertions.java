/* Stand-in for the Locale plug-in SDK's Assertions: written from how this app calls it. */
package com.twofortyfouram.assertion;

/**
 * Argument checks that fail with an AssertionError naming the argument.
 */
public final class Assertions {

    public static void assertNotNull(Object object, String name) {
        if (object == null) {
            throw new AssertionError(name + " must not be null");
        }
    }
}
