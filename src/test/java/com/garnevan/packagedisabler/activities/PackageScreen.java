package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.install;
import static com.garnevan.packagedisabler.TestDevice.waitFor;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.model.PackageItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The package list on a device with one package of each kind, and the views it shows.
 */
final class PackageScreen {
    static final String NOTES = "com.example.notes";
    static final String CLOCK = "com.example.clock";
    static final String RADIO = "com.example.radio";
    /**
     * This package lands in Bloatware rather than System packages, though it is installed with the
     * same flag as Clock.
     */
    static final String CARRIER = "com.att.myWireless";
    static final String STORE = "com.android.vending";

    /**
     * Installs the packages (Radio disabled), starts the list and waits for it to load. Callers
     * pause the controller at the end, which stops the memory monitor.
     */
    static ActivityController<PackageActivity> start() {
        // The last argument is true for system packages. Only Notes, with false, ends up under
        // Third party packages.
        install(NOTES, "Notes", false);
        install(CLOCK, "Clock", true);
        install(RADIO, "Radio", true);
        install(CARRIER, "Carrier hub", true);
        install(STORE, "Store", true);
        // Radio is disabled before the activity starts, so the first load already sees it.
        com.garnevan.packagedisabler.TestDevice.disable(RADIO);
        ActivityController<PackageActivity> controller =
                Robolectric.buildActivity(PackageActivity.class).setup();
        // Loading runs off the main thread. Until the spinner is gone, the adapter may still be
        // empty.
        waitFor(() -> controller.get().loadingView.getVisibility() == View.GONE);
        return controller;
    }

    /**
     * The group header as the list draws it.
     */
    static String group(PackageActivity activity, int group) {
        ExpandableListView list = activity.findViewById(R.id.lv_packages);
        // A null convertView makes the adapter inflate and bind a fresh header.
        View view = activity.adapter.getGroupView(group, true, null, list);
        return ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * The row of a shown package, bound by the adapter, or null when it is not shown.
     */
    static View row(PackageActivity activity, String packageName) {
        ExpandableListView list = activity.findViewById(R.id.lv_packages);
        // Scans every group in order and binds a fresh view for the first matching item.
        for (int g = 0; g < activity.adapter.getGroupCount(); g++) {
            for (int c = 0; c < activity.adapter.getChildrenCount(g); c++) {
                PackageItem item = activity.adapter.getPackageAt(g, c);
                if (item.getPackageName().equals(packageName)) {
                    return activity.adapter.getChildView(g, c, false, null, list);
                }
            }
        }
        return null;
    }

    /**
     * Package names shown in one group, in order.
     */
    static String shown(PackageActivity activity, int group) {
        // Names are comma-joined without spaces. An empty group gives "", which tests compare
        // against directly.
        StringBuilder names = new StringBuilder();
        for (int c = 0; c < activity.adapter.getChildrenCount(group); c++) {
            names.append(names.length() == 0 ? "" : ",")
                    .append(activity.adapter.getPackageAt(group, c).getPackageName());
        }
        return names.toString();
    }
}
