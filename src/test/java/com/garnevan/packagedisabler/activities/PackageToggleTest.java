/*
 * Clicks a row's state icon and checks the redrawn icon, the device's package state, the toast and
 * the group header counts. toggle clicks the icon and reads it from a fresh bind of the row. The
 * store package counts as critical: disabling it waits for OK in a warning dialog, while enabling
 * it happens at once. A package deleted after the list loaded makes the toggle fail and leaves the
 * icon and counts as they were.
 */
package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.packageManager;
import static com.garnevan.packagedisabler.TestDevice.waitForNewDialog;
import static com.garnevan.packagedisabler.activities.PackageScreen.group;
import static com.garnevan.packagedisabler.activities.PackageScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.garnevan.packagedisabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The row's state icon enables or disables the package, asking first for a critical one.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageToggleTest {

    private static int toggle(PackageActivity activity, String pkg) {
        row(activity, pkg).findViewById(R.id.iv_disable).performClick();
        // The row is bound again so that the icon reflects the state after the click.
        ImageView icon = row(activity, pkg).findViewById(R.id.iv_disable);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stateIconTogglesPackageIconCountsAndToast() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();

        assertEquals(R.drawable.ic_enabled_green, toggle(activity, PackageScreen.RADIO));
        assertFalse(isDisabled(PackageScreen.RADIO));
        assertEquals("com.example.radio enabled", getTextOfLatestToast());
        // Enabling Radio drops System's disabled count from 1 to 0 of 3.
        assertEquals("System packages (0/3)", group(activity, 2));

        assertEquals(R.drawable.ic_disabled_red, toggle(activity, PackageScreen.NOTES));
        assertTrue(isDisabled(PackageScreen.NOTES));
        assertEquals("com.example.notes disabled", getTextOfLatestToast());
        assertEquals("Third party packages (1/1)", group(activity, 3));
        controller.pause();
    }

    @Test
    public void criticalPackageIsDisabledOnlyAfterOkButEnabledAtOnce() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();

        // The icon still shows enabled because the warning is up and nothing has changed yet.
        assertEquals(R.drawable.ic_enabled_green, toggle(activity, PackageScreen.STORE));
        AlertDialog warning = waitForNewDialog(null);
        assertEquals("Critical package", shadowOf(warning).getTitle().toString());
        click(warning, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(isDisabled(PackageScreen.STORE));

        toggle(activity, PackageScreen.STORE);
        // The first, cancelled warning is passed so that the wait accepts only a newly shown
        // dialog.
        click(waitForNewDialog(warning), DialogInterface.BUTTON_POSITIVE);
        assertTrue(isDisabled(PackageScreen.STORE));
        assertEquals("com.android.vending disabled", getTextOfLatestToast());
        // Radio and the store are now both disabled, hence 2 of 3.
        assertEquals("System packages (2/3)", group(activity, 2));

        // Enabling the critical package shows no warning; the state flips during the click.
        assertEquals(R.drawable.ic_enabled_green, toggle(activity, PackageScreen.STORE));
        assertFalse(isDisabled(PackageScreen.STORE));
        controller.pause();
    }

    @Test
    public void failedToggleOfPackageGoneSinceLoadKeepsState() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();
        // The row was loaded before the deletion and stays in the list, so the click reaches a
        // package the device no longer has.
        shadowOf(packageManager()).deletePackage(PackageScreen.CLOCK);

        assertEquals(R.drawable.ic_enabled_green, toggle(activity, PackageScreen.CLOCK));
        assertEquals("The package could not be disabled", getTextOfLatestToast());
        // The failure toast appears and the disabled count stays at Radio's 1.
        assertEquals("System packages (1/3)", group(activity, 2));
        controller.pause();
    }
}
