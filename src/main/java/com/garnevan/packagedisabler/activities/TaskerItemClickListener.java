/*
 * Toggles an app's selection on tap in the Tasker picker, keeping the adapter's checked package
 * set in step and flagging the activity as changed.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.widget.AdapterView;

import com.garnevan.packagedisabler.model.AppInfo2;
import com.garnevan.packagedisabler.util.Analytics;

class TaskerItemClickListener implements AdapterView.OnItemClickListener {
    private final TaskerActivity activity;

    TaskerItemClickListener(final TaskerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
            int position, long id) {
        activity.changed = true;
        AppInfo2 ai = activity.adapter.getAppInfo(position);
        ai.toggleSelected();
        if (ai.isSelected()) {
            activity.adapter.getCheckedPackages().add(ai.getPackageName());
            // Only selections are logged, under a label chosen by the activity's disableMode;
            // unselecting sends nothing.
            Analytics.sendEvent(activity, activity.disableMode ? "TASKER SELECT DISABLE" : "TASKER SELECT ENABLE",
                    ai.getPackageName());
        } else {
            activity.adapter.getCheckedPackages().remove(ai.getPackageName());
        }
        // Redraws so the toggled row shows its new state.
        activity.adapter.notifyDataSetChanged();

    }
}
