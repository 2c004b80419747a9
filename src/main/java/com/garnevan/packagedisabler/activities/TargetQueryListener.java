package com.garnevan.packagedisabler.activities;

import android.support.v7.widget.SearchView;

/**
 * Filters the target list. An empty query also clears the selection.
 */
class TargetQueryListener implements SearchView.OnQueryTextListener {
    private final TargetSearchSetup parent;

    TargetQueryListener(final TargetSearchSetup parent) {
        this.parent = parent;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        parent.activity.adapter.getFilter().filter(newText);

        // Clearing the query drops every selection and then redraws the list.
        if (newText.isEmpty()) {
            parent.activity.adapter.clearSelection();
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
