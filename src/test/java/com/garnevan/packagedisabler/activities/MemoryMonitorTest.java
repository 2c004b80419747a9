/*
 * Checks that a resumed PackageActivity polls each running package's memory use and shows it on
 * the row, refreshing it when usage changes. It also checks that the filter option at index 3
 * leaves only enabled packages with memory use in each group. Process and memory data come from
 * PackageDetailsTest.running and the enterprise shadow's setMemoryUsage, and the values can change
 * while the screen is resumed.
 */
package com.garnevan.packagedisabler.activities;

import static android.app.enterprise.ShadowEnterpriseContext.setMemoryUsage;
import static com.garnevan.packagedisabler.TestDevice.text;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.activities.PackageScreen.CARRIER;
import static com.garnevan.packagedisabler.activities.PackageScreen.CLOCK;
import static com.garnevan.packagedisabler.activities.PackageScreen.NOTES;
import static com.garnevan.packagedisabler.activities.PackageScreen.RADIO;
import static com.garnevan.packagedisabler.activities.PackageScreen.row;
import static com.garnevan.packagedisabler.activities.PackageScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.garnevan.packagedisabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The resumed list polls memory use; the "running" filter keeps enabled packages using it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryMonitorTest {

    @Test
    public void runningEnabledPackagesShowMemoryAndTheRunningFilterKeepsThem() {
        // All four packages get processes, but CARRIER gets no memory figure and RADIO starts
        // disabled. Both are checked below to show no memory line.
        PackageDetailsTest.running(NOTES, CLOCK, RADIO, CARRIER);
        setMemoryUsage(NOTES, 1_500_000);
        setMemoryUsage(CLOCK, 2048);
        setMemoryUsage(RADIO, 5_000_000);
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();

        // Memory lines appear only after the first poll, so the test waits for one before reading
        // them.
        waitFor(() -> row(activity, NOTES).findViewById(R.id.tv_extra_info)
                .getVisibility() == View.VISIBLE);
        // Decimal units: 1,500,000 bytes becomes 1.5MB, and 2048 bytes becomes 2.048kB, shown as
        // 2.0kB.
        assertEquals("Memory: 1.5MB", text(row(activity, NOTES), R.id.tv_extra_info));
        assertEquals("Memory: 2.0kB", text(row(activity, CLOCK), R.id.tv_extra_info));
        for (String quiet : new String[] {RADIO, CARRIER}) {
            assertEquals(View.GONE,
                    row(activity, quiet).findViewById(R.id.tv_extra_info).getVisibility());
        }
        // A changed reading must reach the row on a later poll, without reopening the screen.
        setMemoryUsage(CLOCK, 3_000_000);
        waitFor(() -> text(row(activity, CLOCK), R.id.tv_extra_info).equals("Memory: 3.0MB"));

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        // Item 3 of the filter dialog keeps only enabled packages that use memory.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> shown(activity, 3).equals(NOTES));
        // The bloatware group is left empty, because its carrier package reports no memory use.
        assertEquals("", shown(activity, 1));
        // Disabled RADIO drops out, so the system group holds only CLOCK, which is enabled.
        assertEquals("System packages (0/1)", PackageScreen.group(activity, 2));
        assertEquals(CLOCK, shown(activity, 2));
        // Pausing stops the polling that waitFor relied on.
        controller.pause();
    }
}
