/*
 * Applies the filter chosen from a single-choice list. Each option clears the activity's filter
 * state, logs an analytics event, sets three flags on the adapter, stores the option index in
 * activity.filterMode and closes the dialog.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;

class FilterDialogListener implements DialogInterface.OnClickListener {

    private final PackageActivity activity;

    FilterDialogListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the option index; values outside 0 to 3 do nothing and leave the dialog open.
        switch (which) {
            case 0:
                activity.clearFilterState();
                Analytics.sendEvent(activity.context, "FILTER", "All");

                // Flag patterns by option: 0 is (true, true, false), 1 is (false, true, false), 2
                // is (true, false, false) and 3 sets all three to true.
                activity.adapter.applyFilterFlags(true, true, false);

                activity.filterMode = 0;

                dialog.dismiss();
                break;
            case 1:
                activity.clearFilterState();
                Analytics.sendEvent(activity.context, "FILTER", "Disabled");

                activity.adapter.applyFilterFlags(false, true, false);

                activity.filterMode = 1;

                dialog.dismiss();
                break;
            case 2:
                activity.clearFilterState();
                Analytics.sendEvent(activity.context, "FILTER", "Enabled");

                activity.adapter.applyFilterFlags(true, false, false);

                activity.filterMode = 2;

                dialog.dismiss();
                break;
            case 3:
                activity.clearFilterState();
                Analytics.sendEvent(activity.context, "FILTER", "Running");

                activity.adapter.applyFilterFlags(true, true, true);

                activity.filterMode = 3;

                dialog.dismiss();
                break;
        }
    }
}
