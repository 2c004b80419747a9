package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tap on a package row opens its details dialog.
 */
class PackageClickListener implements ExpandableListView.OnChildClickListener {
    private final PackageActivity activity;

    PackageClickListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        activity.adapter.showDetails(activity.adapter.getPackageAt(groupPosition, childPosition));
        return true;
    }
}
