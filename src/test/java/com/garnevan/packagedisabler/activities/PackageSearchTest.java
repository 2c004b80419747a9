/*
 * Types queries into the search view and compares every group, joined with "|", against the
 * expected names, polling until the list has been refiltered. Headers count only the packages the
 * query leaves. The full text is captured first so that the empty query can be checked against it.
 */
package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.activities.PackageScreen.group;
import static com.garnevan.packagedisabler.activities.PackageScreen.shown;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The search box narrows the list by package name or labels.properties text; an empty query
 * restores it.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageSearchTest {

    /**
     * An empty group adds nothing between its bars, so "||x|" means only group 2 has rows.
     */
    private static String all(PackageActivity activity) {
        return shown(activity, 0) + "|" + shown(activity, 1) + "|" + shown(activity, 2) + "|"
                + shown(activity, 3);
    }

    @Test
    public void queryNarrowsByNameOrDataFileTextAndEmptyQueryRestores() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();
        String full = all(activity);

        // Upper case still matches the lower-case names; the store and the carrier package drop
        // out, leaving Radio as the one disabled of two shown in System.
        activity.searchView.setQuery("EXAMPLE", false);
        waitFor(() -> all(activity).equals("||com.example.clock,com.example.radio|"
                + PackageScreen.NOTES));
        assertEquals("System packages (1/2)", group(activity, 2));

        // Neither the carrier package's name nor its "Carrier hub" label contains "Bill", so this
        // match comes from the other text the search reads.
        activity.searchView.setQuery("Bill", false);
        waitFor(() -> all(activity).equals("|" + PackageScreen.CARRIER + "||"));
        assertEquals("Bloatware (0/1)", group(activity, 1));
        assertEquals("System packages (0/0)", group(activity, 2));

        activity.searchView.setQuery("", false);
        waitFor(() -> all(activity).equals(full));
        assertEquals("System packages (1/3)", group(activity, 2));
        controller.pause();
    }
}
