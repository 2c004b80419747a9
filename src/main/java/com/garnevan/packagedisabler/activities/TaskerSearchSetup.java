package com.garnevan.packagedisabler.activities;

import android.app.SearchManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.garnevan.packagedisabler.ListUpdateListener;
import com.garnevan.packagedisabler.R;

/**
 * Finishes setting up the Tasker screen once its data has loaded. It hides the progress bar, then
 * hooks the search view to the system searchable configuration and a TaskerQueryListener.
 */
class TaskerSearchSetup implements ListUpdateListener {

    final TaskerActivity activity;

    TaskerSearchSetup(final TaskerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded() {
        activity.findViewById(R.id.pb_loading).setVisibility(View.GONE);

        final SearchManager sm = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        activity.searchView.setSearchableInfo(sm.getSearchableInfo(activity.getComponentName()));
        // The listener holds this setup object and reaches the activity and its adapter through
        // it.
        final SearchView.OnQueryTextListener queryTextListener = new TaskerQueryListener(this);
        activity.searchView.setOnQueryTextListener(queryTextListener);
    }
}
