/*
 * Package-private class with no members and no behavior.
 */
package com.garnevan.packagedisabler;

class UnusedStub {
}
