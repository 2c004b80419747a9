/*
 * Final class with no members, so it holds no constants or state.
 */
package com.garnevan.packagedisabler;

public final class ConstantsHolder {
}
