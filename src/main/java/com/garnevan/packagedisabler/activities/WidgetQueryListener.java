/*
 * Filters WidgetActivity's adapter whenever the search text changes or is submitted.
 */
package com.garnevan.packagedisabler.activities;

import android.support.v7.widget.SearchView;

class WidgetQueryListener implements SearchView.OnQueryTextListener {

    final WidgetSearchSetup searchSetup;

    WidgetQueryListener(WidgetSearchSetup searchSetup) {
        this.searchSetup = searchSetup;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchSetup.activity.adapter.getFilter().filter(newText);
        // Clearing the query also calls reset and redraws, so the full list returns without
        // waiting on the filter alone.
        if (newText.isEmpty()) {
            searchSetup.activity.adapter.reset();
            searchSetup.activity.adapter.notifyDataSetChanged();
        }
        // Returning true marks the text change as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchSetup.activity.adapter.getFilter().filter(query);
        return true;
    }
}
