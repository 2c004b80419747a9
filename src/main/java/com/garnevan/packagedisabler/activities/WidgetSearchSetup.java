/*
 * Runs when WidgetActivity's app list finishes loading: it hides the pb_loading view, binds the
 * search view to the activity's searchable configuration, and only then attaches
 * WidgetQueryListener, so filtering begins once data exists.
 */
package com.garnevan.packagedisabler.activities;

import android.app.SearchManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.garnevan.packagedisabler.ListUpdateListener;
import com.garnevan.packagedisabler.R;

class WidgetSearchSetup implements ListUpdateListener {

    final WidgetActivity activity;

    WidgetSearchSetup(WidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded() {
        activity.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        // The searchable info is looked up by this activity's own component name, so the search
        // view follows its searchable configuration.
        activity.searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        SearchView.OnQueryTextListener queryTextListener = new WidgetQueryListener(this);
        activity.searchView.setOnQueryTextListener(queryTextListener);
    }
}
