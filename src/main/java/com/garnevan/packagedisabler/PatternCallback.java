package com.garnevan.packagedisabler;

import java.util.List;

/**
 * Implement this interface to hear about key moments in pattern entry.
 */
public interface PatternCallback {
    void onPatternStart();

    /**
     * Called as cells are added while the pattern is being drawn.
     */
    void onPatternChanged(List pattern);

    /**
     * Called once the pattern is complete.
     */
    void onPatternDetected(List pattern);

    /**
     * Pattern was cleared.
     */
    void onPatternCleared();
}
