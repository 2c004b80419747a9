/*
 * Callback that PackageLoadTask fires after the app list finishes loading.
 */
package com.garnevan.packagedisabler;

public interface ListUpdateListener {
    void onDataLoaded();
}
