/*
 * Filters the package list as the search text changes or is submitted.
 */
package com.garnevan.packagedisabler.activities;

import android.support.v7.widget.SearchView;

class PackageQueryListener implements SearchView.OnQueryTextListener {
    private final PackageSearchSetup parent;

    PackageQueryListener(final PackageSearchSetup packageSearchSetup) {
        this.parent = packageSearchSetup;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // On each change, the list is refreshed before the filter runs, so filtering starts from
        // the current data; submit skips the refresh.
        parent.activity.refreshList();
        parent.activity.adapter.getFilter().filter(newText);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        parent.activity.adapter.getFilter().filter(query);
        return true;
    }
}
