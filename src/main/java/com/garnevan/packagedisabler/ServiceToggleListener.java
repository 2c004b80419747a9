/*
 * Click handler for one service row: it asks the service to toggle itself, then reports the
 * outcome. On success it sends an analytics event, shows a toast naming the service and its new
 * state, and redraws the adapter. On failure it shows a generic error toast.
 */
package com.garnevan.packagedisabler;

import android.view.View;
import android.widget.Toast;

import com.garnevan.packagedisabler.model.ServiceInfo2;
import com.garnevan.packagedisabler.util.Analytics;

class ServiceToggleListener implements View.OnClickListener {
    final ServiceListAdapter adapter;
    final ServiceInfo2 service;


    ServiceToggleListener(ServiceListAdapter adapter, ServiceInfo2 serviceInfo2) {
        this.adapter = adapter;
        this.service = serviceInfo2;
    }


    @Override
    public void onClick(View v) {
        if(service.toggle(adapter.activity)) {
            // isEnabled is read after toggle, so a service that has just been turned off sends
            // "DISABLE SERVICE".
            Analytics.sendEvent(adapter.activity,
                    !service.isEnabled() ? "DISABLE SERVICE" : "ENABLE SERVICE", service.getName());
            String toastText = adapter.activity.getResources().getString(
                    !service.isEnabled() ? R.string.Toast_service_disabled : R.string.Toast_service_enabled,
                    service.getShortName());
            Toast.makeText(adapter.activity, toastText,
                    Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        } else {
            String toastText = adapter.activity.getResources().getString(
                    R.string.Toast_unable_to_set_service_status);
            Toast.makeText(adapter.activity, toastText, Toast.LENGTH_SHORT).show();
        }
    }
}
