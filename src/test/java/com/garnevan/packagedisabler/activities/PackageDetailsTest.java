/*
 * Provides helpers that other activity tests import: open() taps or long-presses a package's row
 * and returns the dialog it shows, line() reads a text view in a dialog, and running() fakes the
 * running processes. Its tests check the details dialog for a critical store package and for a
 * user-installed running package with a service, and check the byte formatting of formatSize. The
 * running processes and the memory and size figures must be set before PackageScreen.start(), so
 * the first load and poll can see them.
 */
package com.garnevan.packagedisabler.activities;

import static android.app.enterprise.ShadowEnterpriseContext.setMemoryUsage;
import static android.app.enterprise.ShadowEnterpriseContext.setSizes;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.install;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.TestDevice.waitForNewDialog;
import static com.garnevan.packagedisabler.util.AppUtils.formatSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garnevan.packagedisabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping a package row shows its details; the buttons toggle it or open more options
 * (ServiceActivityTest opens its services).
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailsTest {

    /** Taps or long-presses the package's row as the list reports it; returns the dialog. */
    static AlertDialog open(PackageActivity activity, String pkg, boolean longPress) {
        // Scans every group and child of the adapter, so a package is found wherever the current
        // filter and grouping placed it.
        ExpandableListView list = activity.findViewById(R.id.lv_packages);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int g = 0; g < activity.adapter.getGroupCount(); g++) {
            for (int c = 0; c < activity.adapter.getChildrenCount(g); c++) {
                if (activity.adapter.getPackageAt(g, c).getPackageName().equals(pkg)) {
                    // Turns the group and child indexes into the flat list position that the item
                    // listeners receive.
                    int pos = list.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(g, c));
                    View row = PackageScreen.row(activity, pkg);
                    long id = list.getItemIdAtPosition(pos);
                    if (longPress) {
                        // The long-click listener is called directly with the row, position and
                        // id, as the list itself would pass them.
                        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, id);
                    } else {
                        list.performItemClick(row, pos, id);
                    }
                }
            }
        }
        // Waits until a dialog other than the one showing before the tap is the latest, and
        // returns it.
        return waitForNewDialog(before);
    }

    static String line(AlertDialog dialog, int id) {
        // The cast also covers buttons, since Button is a TextView, so labels like the bloatware
        // toggle can be read the same way.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Makes the packages run, each in a process of its own name. */
    static void running(String... pkgs) {
        // Each call builds a new list and hands it to the shadow ActivityManager, so the latest
        // call sets the whole process list.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : pkgs) {
            ActivityManager.RunningAppProcessInfo process =
                    new ActivityManager.RunningAppProcessInfo();
            process.processName = pkg;
            process.pkgList = new String[] {pkg};
            processes.add(process);
        }
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(processes);
    }

    @Test
    public void tappedRowShowsDetailsAndTheButtonsActOnThePackage() {
        String sync = "com.example.sync";
        install(sync, "Sync", false, "com.example.sync.SyncService");
        running(sync);
        // Memory and sizes are set before the screen starts, so the first poll and the details
        // dialog read them.
        setMemoryUsage(sync, 3_000_000);
        setSizes(sync, 1000, 2_000_000, 500_000);
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();

        AlertDialog store = open(activity, PackageScreen.STORE, false);
        assertEquals("Package name: com.android.vending", line(store, R.id.tv_package_name));
        assertEquals("State: Enabled", line(store, R.id.tv_state));
        assertEquals("Description: Google Play Store, where apps are installed and updated",
                line(store, R.id.tv_details));
        // The critical marker is visible for the store package and gone for the user app below.
        assertEquals(View.VISIBLE, store.findViewById(R.id.tv_critical).getVisibility());
        assertEquals("Disable", store.getButton(BUTTON_POSITIVE).getText().toString());
        click(store, BUTTON_POSITIVE);
        assertTrue(isDisabled(PackageScreen.STORE));
        assertEquals("com.android.vending disabled", ShadowToast.getTextOfLatestToast());

        // The RAM line needs a completed memory poll, so the test waits for the row's memory line
        // first.
        waitFor(() -> PackageScreen.row(activity, sync).findViewById(R.id.tv_extra_info)
                .getVisibility() == View.VISIBLE);
        AlertDialog details = open(activity, sync, false);
        assertEquals("Services: 1", line(details, R.id.tv_services));
        assertEquals("Running: Yes", line(details, R.id.tv_running));
        assertEquals("RAM: 3.0MB", line(details, R.id.tv_ram));
        // Data size adds the second and third size values: 2,000,000 + 500,000 = 2.5MB. The first
        // value, 1000, is not part of it.
        assertEquals("Data size: 2.5MB", line(details, R.id.tv_data_size));
        assertEquals("Description: An app you installed yourself.", line(details, R.id.tv_details));
        assertEquals(View.GONE, details.findViewById(R.id.tv_critical).getVisibility());
        // The neutral button replaces the details with the "more options" dialog, titled with the
        // app label.
        click(details, BUTTON_NEUTRAL);
        assertEquals("Options for Sync", shadowOf(waitForNewDialog(details)).getTitle().toString());
        controller.pause();
    }

    @Test
    public void sizesArePlainBytesBelowTheUnitAndSiOrBinaryAbove() {
        // Sizes below the unit stay as whole bytes with a space; negative values also stay in
        // bytes.
        assertEquals("999 B", formatSize(999, true));
        assertEquals("-5 B", formatSize(-5, true));
        assertEquals("1.0kB", formatSize(1000, true));
        // Binary units divide by 1024: 1536 / 1024 = 1.5KiB.
        assertEquals("1.5KiB", formatSize(1536, false));
        // Long.MAX_VALUE is 2^63 − 1, just under 8 × 2^60, so it rounds to 8.0EiB without
        // overflowing.
        assertEquals("8.0EiB", formatSize(Long.MAX_VALUE, false));
    }
}
