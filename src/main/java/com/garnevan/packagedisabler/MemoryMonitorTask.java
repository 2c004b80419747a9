/*
 * Polls per-package memory use every two seconds for as long as the activity reports itself
 * active. Readings are written onto the adapter's items from the background thread.
 * publishProgress then redraws the list on the UI thread after each pass.
 */
package com.garnevan.packagedisabler;

import android.app.enterprise.AppInfo;
import android.os.AsyncTask;

import com.garnevan.packagedisabler.model.PackageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MemoryMonitorTask extends AsyncTask<Void, Void, Void> {

    final PackageAdapter adapter;

    MemoryMonitorTask(PackageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (adapter.activity.isActive()) {
            // No query runs until LoadPackagesTask has filled allItems, but the two-second sleep
            // still applies.
            if (adapter.allItems.size() > 0) {
                try {
                    List<AppInfo> mostMemoryUsageApps =
                            adapter.enterpriseManager.getApplicationPolicy().getMostMemoryUsageApps(-1,
                                                                                                    true);
                    // The map is keyed by package name so each item needs only one lookup; a
                    // package listed twice keeps its last reading.
                    Map<String, Long> memoryInfo = new HashMap<>();
                    for (AppInfo info : mostMemoryUsageApps) {
                        memoryInfo.put(info.mPackageName, (long) info.mUsage);
                    }
                    for (PackageItem item : (List<PackageItem>) adapter.allItems) {
                        if (memoryInfo.get(item.getPackageName()) != null) {
                            item.setMemoryUsage(memoryInfo.get(item.getPackageName()));
                        } else {
                            // Packages absent from the policy's list get 0, which hides their
                            // memory line and makes them fail the onlyWithMemory filter.
                            item.setMemoryUsage(0);
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                // This also runs after a SecurityException, so the list redraws with the previous
                // readings.
                publishProgress();
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupt does not end the loop; only the activity's isActive check does.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        adapter.notifyDataSetChanged();
    }
}
