/* Stand-in for the Locale plug-in SDK's annotation VisibleForTesting; nothing in this app uses it. */
package com.twofortyfouram.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Indicates a certain visibility should be used to improve the ability to test a method.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
    /**
     * @return The desired minimum visibility.
     */
    Visibility value();
}
