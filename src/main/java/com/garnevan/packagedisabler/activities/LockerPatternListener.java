package com.garnevan.packagedisabler.activities;

import com.garnevan.packagedisabler.PatternCallback;

import java.util.List;

/**
 * Passes pattern events from the PatternView to LockerActivity.
 */
class LockerPatternListener implements PatternCallback {

    final LockerActivity activity;

    LockerPatternListener(LockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        activity.onPatternStart();
    }

    @Override
    public void onPatternChanged(List pattern) {
        // Only the finished pattern matters; the view itself draws the cells as they are added.
    }

    @Override
    public void onPatternDetected(List pattern) {
        activity.onPatternDetected(pattern);
    }

    @Override
    public void onPatternCleared() {
        // Keep the current message (e.g. the mismatch note) until the next drawing starts.
    }
}
