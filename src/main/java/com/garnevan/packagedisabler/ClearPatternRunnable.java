package com.garnevan.packagedisabler;

/**
 * Clear the pattern.
 */
class ClearPatternRunnable implements Runnable {
    final PatternView view;


    ClearPatternRunnable(PatternView view) {
        this.view = view;
    }


    @Override
    public void run() {
        view.clearPattern();
    }
}
