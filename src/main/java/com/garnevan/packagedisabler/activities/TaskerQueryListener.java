/*
 * Filters the Tasker app list through the adapter's Filter on each text change and on submit;
 * unlike the target search, clearing the text does not reset the adapter.
 */
package com.garnevan.packagedisabler.activities;

import android.support.v7.widget.SearchView;

class TaskerQueryListener implements SearchView.OnQueryTextListener {
    private final TaskerSearchSetup parent;

    TaskerQueryListener(final TaskerSearchSetup parent) {
        this.parent = parent;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        parent.activity.adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        parent.activity.adapter.getFilter().filter(query);
        return true;
    }
}
