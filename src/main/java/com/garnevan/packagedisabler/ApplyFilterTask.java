/*
 * Recomputes the filtered package list off the UI thread and hands it to the adapter.
 * doInBackground takes four flags in a fixed order: show disabled, show enabled, only with memory,
 * and re-read state. It stores the first three on the adapter and collects the passing items and
 * per-group counts in private fields. onPostExecute copies these into filteredItems,
 * filteredCounts and visibleCounts, then resets visibleItems to a copy, which drops any text
 * search. Finally it redraws the list and the empty-state view.
 */
package com.garnevan.packagedisabler;

import android.os.AsyncTask;
import android.view.View;

import com.garnevan.packagedisabler.model.PackageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ApplyFilterTask extends AsyncTask<Boolean, Void, Void> {

    final PackageAdapter adapter;
    private final List<PackageItem> passed = new ArrayList<>();
    /**
     * Passing items per group, indexed as in PackageAdapter. A favorite counts in group 0 whatever
     * its priority, so a selected bloatware item adds to counts[0], not counts[1].
     */
    private final int[] counts = new int[4];

    ApplyFilterTask(PackageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        adapter.showDisabled = params[0];
        adapter.showEnabled = params[1];
        adapter.onlyWithMemory = params[2];
        boolean restartFilter = params[3];
        for (PackageItem item : (List<PackageItem>) adapter.allItems) {
            // Only when the fourth flag is true is each item's disabled state re-read from the
            // application policy before it is tested, which costs one policy call per package.
            if (restartFilter) {
                item.setDisabled(!adapter.enterpriseManager.getApplicationPolicy()
                                                          .getApplicationStateEnabled(
                                                                  item.getPackageName()));
            }
            // When onlyWithMemory is set, the item must also be enabled with a reading above 0. An
            // enabled item at 0 bytes is dropped, and so is any disabled one.
            if (((adapter.showDisabled && !item.isDisabled()) ||
                    (adapter.showEnabled && item.isDisabled())) &&
                            (!adapter.onlyWithMemory || (!item.isDisabled() &&
                                    item.getMemoryUsage() > 0))) {
                passed.add(item);
                counts[item.isSelected() ? 0 : item.getPriority()] += 1;
            }
        }
        // Favorites toggled since the last run move to the front, so each group stays contiguous.
        Collections.sort(passed);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The shown lists and counts change on the UI thread only, right before the list redraws.
        adapter.filteredItems.clear();
        adapter.filteredItems.addAll(passed);
        System.arraycopy(counts, 0, adapter.filteredCounts, 0, 4);
        System.arraycopy(counts, 0, adapter.visibleCounts, 0, 4);
        // A separate copy, so a later text search that replaces visibleItems leaves filteredItems
        // intact as the base to search again.
        adapter.visibleItems = new ArrayList(adapter.filteredItems);
        adapter.notifyDataSetChanged();
        adapter.activity.onPackagesChanged();
        adapter.activity.findViewById(R.id.tv_no_package).setVisibility(
                adapter.visibleItems.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
