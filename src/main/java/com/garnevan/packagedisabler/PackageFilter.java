/*
 * Text search over the adapter's filteredItems. performFiltering matches the query
 * case-insensitively against package and group names and returns the matches in filteredItems'
 * order. publishResults installs them as visibleItems and rebuilds visibleCounts, so getChildId
 * can map group and child positions onto the new list. An empty query restores the whole filtered
 * list.
 */
package com.garnevan.packagedisabler;

import android.widget.Filter;

import com.garnevan.packagedisabler.model.PackageItem;

import java.util.ArrayList;
import java.util.List;

class PackageFilter extends Filter {
    final PackageAdapter adapter;

    PackageFilter(PackageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint == null || constraint.length() == 0) {

            // The adapter's own list is returned, so visibleItems ends up sharing the
            // filteredItems instance until ApplyFilterTask replaces it with a copy.
            results.values = adapter.filteredItems;
            results.count = adapter.filteredItems.size();
            System.arraycopy(adapter.filteredCounts, 0, adapter.visibleCounts, 0, 4);
            return results;
        } else {
            List<PackageItem> filteredItems = new ArrayList<>();
            for (PackageItem item : (List<PackageItem>) adapter.filteredItems) {
                if (item.getPackageName().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                        item.getGroupName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    if (item.getGroupName().equals(adapter.activity.getString(R.string.cagegory_favorite)) ||
                    item.getGroupName().equals(adapter.activity.getString(R.string.category_bloatwares)) ||
                    item.getGroupName().equals(adapter.activity.getString(R.string.category_system_packages)) ||
                    item.getGroupName().equals(adapter.activity.getString(R.string.category_third_party_packages))) {
                        continue;
                    }
                    filteredItems.add(item);
                }
            }

            results.values = filteredItems;
            results.count = filteredItems.size();

            return results;
        }
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        List searchedItems = (List) results.values;
        int i;
        int indexInFiltered = 0;
        // count the leading results that come from the favorite group
        for (i = 0; i < searchedItems.size(); i++) {
            PackageItem item = (PackageItem) searchedItems.get(i);
            // Walks filteredItems forward to each result's position. This relies on the results
            // keeping filteredItems' order, with the favorites as its first filteredCounts[0]
            // entries.
            while (!item.equals(adapter.filteredItems.get(indexInFiltered))) {
                indexInFiltered += 1;
            }
            if (indexInFiltered < adapter.filteredCounts[0]) {
                continue;
            } else {
                break;
            }
        }
        adapter.visibleItems = searchedItems;
        for (int j = 0; j < 4; j++) {
            adapter.visibleCounts[j] = 0;
        }
        // Suppose filteredCounts[0] is 2 and filteredItems is F1, F2, A, B. For results F2, B, the
        // scan finds F2 at 1, inside the favorites, and B at 3, so it stops with i = 1. Group 0
        // gets 1, and B adds to its priority group.
        adapter.visibleCounts[0] = i;
        // Items after the leading favorites are counted by priority.
        for (; i < adapter.visibleItems.size(); i++) {
            adapter.visibleCounts[((PackageItem) adapter.visibleItems.get(i)).getPriority()] +=
                    1;
        }
        adapter.notifyDataSetChanged();
    }
}
