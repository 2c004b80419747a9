package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.garnevan.packagedisabler.model.PackageItem;
import com.garnevan.packagedisabler.util.Analytics;

/**
 * A long press on a child row (a package) logs the event and opens its more options; a long
 * press on a group header is not consumed.
 */
class PackageLongClickListener implements ExpandableListView.OnItemLongClickListener {

    private final PackageActivity activity;

    PackageLongClickListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The flat position has to be mapped to a packed group and child position before the
        // adapter can be indexed.
        final long packedPosition = ((ExpandableListView) parent).getExpandableListPosition(position);
        final int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
        final int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

        // The type is read from the row id, not from packedPosition. Returning false for group
        // rows lets default handling run.
        int itemType = ExpandableListView.getPackedPositionType(id);
        if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            final PackageItem pi = activity.adapter.getPackageAt(groupPosition, childPosition);
            Analytics.sendEvent(activity.context, "QUICK VIEW MORE", pi.getPackageName());
            activity.adapter.refreshStats(pi);
            return true;
        }

        return false;
    }
}
