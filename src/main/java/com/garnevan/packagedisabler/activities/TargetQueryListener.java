package com.garnevan.packagedisabler.activities;

import android.support.v7.widget.SearchView;

/**
 * Filters the target list. An empty query brings the full list back and keeps the selection.
 */
class TargetQueryListener implements SearchView.OnQueryTextListener {
    private final TargetSearchSetup parent;

    TargetQueryListener(final TargetSearchSetup parent) {
        this.parent = parent;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        parent.activity.adapter.getFilter().filter(newText);

        // Clearing the query resets the adapter and redraws it, so the full list comes back.
        if (newText.isEmpty()) {
            parent.activity.adapter.reset();
            parent.activity.adapter.notifyDataSetChanged();
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        parent.activity.adapter.getFilter().filter(query);
        return true;
    }
}
