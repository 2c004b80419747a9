/*
 * Flips a service's enabled state when the dialog button is clicked and reports the outcome with a
 * toast.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.model.ServiceInfo2;
import com.garnevan.packagedisabler.util.Analytics;

class ToggleServiceListener implements DialogInterface.OnClickListener {

    private final ServiceInfo2 item;
    private final ServiceActivity activity;

    ToggleServiceListener(final ServiceActivity activity, ServiceInfo2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // toggle returns whether the change worked. On success isEnabled() already holds the new
        // state, so the event and toast name that state.
        if (item.toggle(activity)) {
            // Logs the new state as DISABLE SERVICE or ENABLE SERVICE with the service's full
            // name, while the toast uses its short name.
            Analytics.sendEvent(activity, !item.isEnabled() ? "DISABLE SERVICE" : "ENABLE SERVICE", item.getName());
            int status = !item.isEnabled() ? R.string.Toast_service_disabled : R.string.Toast_service_enabled;
            final String message = activity.getResources().getString(status, item.getShortName());
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            // The list is redrawn only on success, so a row never shows a state the toggle did not
            // reach.
            activity.adapter.notifyDataSetChanged();
        } else {
            // Failure shows a generic toast and sends no analytics event.
            Toast.makeText(activity, activity.getResources().getString(R.string.Toast_unable_to_set_service_status), Toast.LENGTH_SHORT).show();
        }
    }
}
