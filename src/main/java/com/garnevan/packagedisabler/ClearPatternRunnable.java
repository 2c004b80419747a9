/*
 * Runnable that, when run, clears the pattern of the PatternView it was built with.
 */
package com.garnevan.packagedisabler;

/**
 * Clear the pattern.
 */
public class ClearPatternRunnable implements Runnable {
    final PatternView view;


    public ClearPatternRunnable(PatternView view) {
        this.view = view;
    }


    @Override
    public void run() {
        view.clearPattern();
    }
}
