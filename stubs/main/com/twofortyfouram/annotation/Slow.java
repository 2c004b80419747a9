/* Stand-in for the Locale plug-in SDK's annotation Slow; nothing in this app uses it. */
package com.twofortyfouram.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Indicates that a method is likely to take a long time to execute.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Slow {
    /**
     * @return the speed of a method.
     */
    Speed value();
}
