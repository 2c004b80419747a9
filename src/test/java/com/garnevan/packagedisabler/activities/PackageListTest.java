/*
 * Checks the package list as first loaded by PackageScreen.start. Each header gives the group
 * label with its disabled and shown counts, and the rows come in order. Radio's row is bound with
 * its label, its package name and the red disabled icon, while the empty-list text stays hidden.
 */
package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.garnevan.packagedisabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The list loads behind a spinner and shows the packages in four groups with counts.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageListTest {

    @Test
    public void packagesAreGroupedWithDisabledAndShownCounts() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();

        // Nothing is starred on a fresh device, so favorites read 0/0.
        assertEquals("Favorites (0/0)", PackageScreen.group(activity, 0));
        assertEquals("Bloatware (0/1)", PackageScreen.group(activity, 1));
        // Clock, Radio and the store are shown in System; only Radio, disabled at start, is
        // counted as disabled.
        assertEquals("System packages (1/3)", PackageScreen.group(activity, 2));
        assertEquals("Third party packages (0/1)", PackageScreen.group(activity, 3));
        assertEquals(PackageScreen.CARRIER, PackageScreen.shown(activity, 1));
        assertEquals("com.example.clock,com.example.radio,com.android.vending",
                PackageScreen.shown(activity, 2));

        View radio = PackageScreen.row(activity, PackageScreen.RADIO);
        assertEquals("Radio", text(radio, R.id.tv_app_name));
        assertEquals(PackageScreen.RADIO, text(radio, R.id.tv_package_name));
        ImageView state = radio.findViewById(R.id.iv_disable);
        assertEquals(R.drawable.ic_disabled_red, shadowOf(state.getDrawable()).getCreatedFromResId());
        // Hidden because packages are shown; the filter tests show it once every group is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_package).getVisibility());
        controller.pause();
    }
}
