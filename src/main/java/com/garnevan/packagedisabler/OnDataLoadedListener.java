/*
 * Callback run on the UI thread once packages are loaded.
 */
package com.garnevan.packagedisabler;

public interface OnDataLoadedListener {
    void onDataLoaded();
}
