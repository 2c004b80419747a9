package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the options for the tapped service, read from activity.services by position.
 */
class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    private final ServiceActivity activity;

    ServiceItemClickListener(final ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into services, so that list has to match the order
        // shown by the adapter.
        activity.showServiceOptions(activity.services.get(position));
    }
}
