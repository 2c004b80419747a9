package com.soldevo.annotation;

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
