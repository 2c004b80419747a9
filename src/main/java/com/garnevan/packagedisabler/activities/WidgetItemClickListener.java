/*
 * Toggles the tapped app's selection in WidgetActivity's adapter and keeps the adapter's checked
 * package collection and the menu item in step with it.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.widget.AdapterView;

import com.garnevan.packagedisabler.model.AppInfo2;
import com.garnevan.packagedisabler.util.Analytics;

class WidgetItemClickListener implements AdapterView.OnItemClickListener {

    final WidgetActivity activity;

    WidgetItemClickListener(WidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        AppInfo2 appInfo = activity.adapter.getAppInfo(i);
        appInfo.toggleSelected();
        // Selecting adds the package name and shows the menu item; only selections, not removals,
        // are reported to analytics.
        if (appInfo.isSelected()) {
            activity.adapter.getCheckedPackages().add(appInfo.getPackageName());
            activity.menuItem.setVisible(true);
            Analytics.sendEvent(activity, "WIDGET ADD", appInfo.getPackageName());
        } else {
            activity.adapter.getCheckedPackages().remove(appInfo.getPackageName());
            // The menu item is hidden only once the last checked package is removed, for example
            // when the count drops from one to zero.
            if (activity.adapter.getCheckedPackages().size() == 0) {
                activity.menuItem.setVisible(false);
            }
        }
        // Redraws the rows so the toggled selection state appears.
        activity.adapter.notifyDataSetChanged();
    }
}
