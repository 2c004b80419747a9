package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.widget.AdapterView;

import com.garnevan.packagedisabler.model.ServiceInfo2;

/**
 * Opens the options for the tapped service, read from the adapter's visible rows by position.
 */
class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    private final ServiceActivity activity;

    ServiceItemClickListener(final ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showServiceOptions((ServiceInfo2) activity.adapter.getItem(position));
    }
}
