/*
 * Drives the filter dialog through each mode and compares all four groups, joined with "|",
 * against expected name lists. choose opens the dialog and checks its title and that its checked
 * item equals activity.filterMode. It then clicks the given mode, polls the groups and checks that
 * the mode was kept and the dialog closed. The package screen starts with Radio disabled, which
 * the expected lists reflect.
 */
package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.activities.PackageScreen.RADIO;
import static com.garnevan.packagedisabler.activities.PackageScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnevan.packagedisabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The filter dialog shows all, disabled, enabled or running packages.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageFilterTest {

    /**
     * Enabled packages per group: none starred, the carrier package in Bloatware, Clock and the
     * store in System, Notes in Third party; Radio is left out because it is disabled.
     */
    private static final String ENABLED =
            "|com.att.myWireless|com.example.clock,com.android.vending|com.example.notes";

    private static AlertDialog openFilter(PackageActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Opens the dialog, checks it marks the current mode, chooses one and waits for the list.
     */
    private static void choose(PackageActivity activity, int mode, String expected) {
        AlertDialog dialog = openFilter(activity);
        assertEquals("Filter", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.filterMode, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(mode);
        waitFor(() -> (shown(activity, 0) + "|" + shown(activity, 1) + "|" + shown(activity, 2)
                + "|" + shown(activity, 3)).equals(expected));
        assertEquals(mode, activity.filterMode);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chosenModeFiltersListAndEmptyResultShowsNoPackageText() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();
        TextView empty = activity.findViewById(R.id.tv_no_package);

        // Mode 1 keeps only disabled packages, so System holds Radio alone and the other groups
        // are empty.
        choose(activity, 1, "||" + RADIO + "|");
        activity.searchView.setQuery("notes", false);
        waitFor(() -> activity.adapter.getChildrenCount(2) == 0);
        choose(activity, 2, ENABLED);
        // Choosing a mode clears the "notes" query, which is why the enabled lists come back
        // whole.
        assertEquals("", activity.searchView.getQuery().toString());

        // None of the installed packages counts as running, so mode 3 empties every group and the
        // empty-list text appears.
        choose(activity, 3, "|||");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No package to show", empty.getText().toString());
        // Mode 0 shows every package, so Radio returns between Clock and the store.
        choose(activity, 0, ENABLED.replace("clock,", "clock,com.example.radio,"));
        waitFor(() -> empty.getVisibility() == View.GONE);
        controller.pause();
    }

    @Test
    public void listRedrawnWhileFilterRunsDrawsOnlyShownRows() throws InterruptedException {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();
        shadowOf(openFilter(activity)).clickOnItem(1);
        // The closing dialog redraws the list; the filter's background work ends before that.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the rows the disabled filter keeps may be drawn: Radio in System and nothing in
        // Third party.
        waitFor(() -> shown(activity, 2).equals(RADIO) && shown(activity, 3).isEmpty());
        controller.pause();
    }
}
