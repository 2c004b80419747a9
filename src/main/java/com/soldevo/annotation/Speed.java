package com.soldevo.annotation;

/**
 * How long a method annotated with {@link Slow} may take.
 */
public enum Speed {
    MILLISECONDS,

    SECONDS,

    MINUTES
}
