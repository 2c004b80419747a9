/*
 * Narrows the app list by a search text. Matching always reads the adapter's full loaded list,
 * filteredApps, and the result is published into allApps, the list the adapter shows, so each new
 * search starts from every app rather than from the last result.
 */
package com.garnevan.packagedisabler;

import android.widget.Filter;

import com.garnevan.packagedisabler.model.AppInfo2;

import java.util.ArrayList;
import java.util.List;

class AppFilter extends Filter {
    final AppListAdapter adapter;


    AppFilter(AppListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty text restores the full list. Otherwise the match is a case-insensitive
        // substring test on package name or label, e.g. "cam" matches the label "Camera".
        if (constraint != null && constraint.length() != 0) {
            List matchingApps = new ArrayList();
            for (Object aFilteredApp : adapter.filteredApps) {
                AppInfo2 info = (AppInfo2) aFilteredApp;
                if (info.getPackageName().toLowerCase().contains(constraint.toString().toLowerCase())
                        || info.getLabel().toLowerCase().contains(constraint.toString()
                        .toLowerCase())) {
                    matchingApps.add(info);
                }
            }
            results.values = matchingApps;
            results.count = matchingApps.size();
        } else {
            results.values = adapter.filteredApps;
            results.count = adapter.filteredApps.size();
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the main thread. For an empty search this assigns the full list object itself,
        // not a copy.
        adapter.allApps = (List) results.values;
        adapter.notifyDataSetChanged();
    }
}
