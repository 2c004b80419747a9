/*
 * Checks that a row's star saves a favorite flag in the shared preferences and shows a toast at
 * once, while the package moves into group 0 only when the filter runs again. star clicks the icon
 * and then binds the row afresh to read the new drawable. filterAll reruns the filter through the
 * dialog and polls until group 0 holds the expected names. Each test starts the shared package
 * screen and pauses its controller at the end.
 */
package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.prefs;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.activities.PackageScreen.CLOCK;
import static com.garnevan.packagedisabler.activities.PackageScreen.group;
import static com.garnevan.packagedisabler.activities.PackageScreen.row;
import static com.garnevan.packagedisabler.activities.PackageScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import com.garnevan.packagedisabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The row's star pins a package to the favorites group after the next filter run.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageFavoriteTest {

    private static int star(PackageActivity activity, String pkg) {
        row(activity, pkg).findViewById(R.id.iv_favorite).performClick();
        // row binds a new view without reusing one, so the icon is read from a second bind taken
        // after the click rather than from the clicked view.
        ImageView icon = row(activity, pkg).findViewById(R.id.iv_favorite);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Chooses "All" in the filter dialog and waits until group 0 shows the given packages.
     */
    private static void filterAll(PackageActivity activity, String favorites) {
        // Drains the main looper so work queued by earlier clicks has run before the menu is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> shown(activity, 0).equals(favorites));
    }

    @Test
    public void starPinsPackageToFavoritesAfterFilterAndUnstarMovesItBack() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();
        SharedPreferences prefs = prefs();
        String key = "com.garnevan.packagedisabler.prefs.favorite" + CLOCK;

        assertEquals(R.drawable.ic_star_black, star(activity, CLOCK));
        assertEquals("com.example.clock added to favorites", getTextOfLatestToast());
        // Starring stores true under the prefix plus the package name; unstarring later removes
        // the key, so the same lookup turns null rather than false.
        assertEquals(true, prefs.getAll().get(key));
        filterAll(activity, CLOCK);
        // Clock is enabled, so the favorites header reads 0 disabled of 1 shown, and the system
        // group keeps only Radio and the store.
        assertEquals("Favorites (0/1)", group(activity, 0));
        assertEquals("com.example.radio,com.android.vending", shown(activity, 2));

        assertEquals(R.drawable.ic_star_border_black, star(activity, CLOCK));
        assertEquals("com.example.clock removed from favorites", getTextOfLatestToast());
        assertEquals(null, prefs.getAll().get(key));
        filterAll(activity, "");
        assertEquals("com.example.clock,com.example.radio,com.android.vending", shown(activity, 2));
        controller.pause();
    }

    @Test
    public void favoritesComeFirstByLabelInCountsAndSearch() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();
        star(activity, PackageScreen.STORE);
        star(activity, PackageScreen.RADIO);
        star(activity, PackageScreen.NOTES);

        // Favorites sort by label, not by starring order: Notes, Radio, Store, though the store
        // was starred first. Radio is the one disabled, hence 1/3, and only Clock is left in the
        // system group.
        filterAll(activity, "com.example.notes,com.example.radio,com.android.vending");
        assertEquals("Favorites (1/3)", group(activity, 0));
        assertEquals("System packages (0/1)", group(activity, 2));

        activity.searchView.setQuery("example", false);
        // The query narrows favorites too: the store's name and label lack "example", so it drops
        // out, while Clock stays in the system group.
        waitFor(() -> shown(activity, 0).equals("com.example.notes,com.example.radio"));
        assertEquals(CLOCK, shown(activity, 2));
        controller.pause();
    }
}
