/*
 * Filters the service list through the adapter's Filter on every text change and on submit, using
 * the same call for both, so typing alone is enough to narrow the list.
 */
package com.garnevan.packagedisabler.activities;

import android.support.v7.widget.SearchView;

class ServiceQueryListener implements SearchView.OnQueryTextListener {
    private final ServiceActivity activity;

    ServiceQueryListener(final ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.adapter.getFilter().filter(query);
        return true;
    }
}
