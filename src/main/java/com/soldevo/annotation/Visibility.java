package com.soldevo.annotation;

/**
 * The visibility a method annotated with {@link VisibleForTesting} would otherwise have.
 */
public enum Visibility {
    PRIVATE,

    PACKAGE_PRIVATE,

    PROTECTED
}
