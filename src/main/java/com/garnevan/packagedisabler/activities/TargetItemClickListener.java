/*
 * Toggles a target app's selection on tap and keeps the adapter's checked package set and the
 * activity's menu item in step with it.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.widget.AdapterView;

import com.garnevan.packagedisabler.model.AppInfo2;
import com.garnevan.packagedisabler.util.Analytics;

class TargetItemClickListener implements AdapterView.OnItemClickListener {
    private final TargetActivity activity;

    TargetItemClickListener(final TargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // Set before toggling, so any tap counts as a change, even one that is undone later.
        activity.modified = true;
        AppInfo2 ai = activity.adapter.getAppInfo(position);
        ai.toggleSelected();
        if (ai.isSelected()) {
            Analytics.sendEvent(activity, "AUTOMATE TARGET", ai.getPackageName());
            activity.adapter.getCheckedPackages().add(ai.getPackageName());
            // The menu item shows as soon as one package is checked and is hidden only when a
            // removal leaves the set empty.
            activity.menuItem.setVisible(true);
        } else {
            activity.adapter.getCheckedPackages().remove(ai.getPackageName());
            if (activity.adapter.getCheckedPackages().size() == 0) activity.menuItem.setVisible(false);
        }
        activity.adapter.notifyDataSetChanged();

    }
}
