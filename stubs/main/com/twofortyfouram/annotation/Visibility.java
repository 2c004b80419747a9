/* Stand-in for the Locale plug-in SDK's Visibility: the value type of VisibleForTesting. */
package com.twofortyfouram.annotation;

/**
 * The visibility a method annotated with {@link VisibleForTesting} would otherwise have.
 */
public enum Visibility {
    PRIVATE,

    PACKAGE_PRIVATE,

    PROTECTED
}
