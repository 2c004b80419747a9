/* Stand-in for the Locale plug-in SDK's Speed: the value type of Slow. */
package com.twofortyfouram.annotation;

/**
 * How long a method annotated with {@link Slow} may take.
 */
public enum Speed {
    MILLISECONDS,

    SECONDS,

    MINUTES
}
