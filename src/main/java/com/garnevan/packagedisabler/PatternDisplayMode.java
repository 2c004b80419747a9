package com.garnevan.packagedisabler;

/**
 * How to display the current pattern.
 */
public enum PatternDisplayMode {
    /**
     * The three ways the current pattern can be drawn.
     */
    Correct,

    Animate,

    Wrong
}
