package com.garnevan.packagedisabler.activities;

import android.app.SearchManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.garnevan.packagedisabler.OnDataLoadedListener;

/**
 * Finishes setting up the package screen once its data has loaded. It hides the loading view and
 * refreshes the list, then connects the search view to the system searchable configuration and a
 * PackageQueryListener.
 */
class PackageSearchSetup implements OnDataLoadedListener {
    final PackageActivity activity;

    PackageSearchSetup(final PackageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDataLoaded() {
        activity.loadingView.setVisibility(View.GONE);
        activity.refreshList();

        final SearchManager sm = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        activity.searchView.setSearchableInfo(sm.getSearchableInfo(activity.getComponentName()));
        final SearchView.OnQueryTextListener queryTextListener = new PackageQueryListener(this);
        // The query listener is attached only after loading, so typing earlier does not filter
        // yet.
        activity.searchView.setOnQueryTextListener(queryTextListener);
    }

}
