/*
 * Finishes setting up the target screen after its data loads. It restores any saved selection into
 * the adapter, hides the progress bar and wires the search view to a TargetQueryListener.
 */
package com.garnevan.packagedisabler.activities;

import android.app.SearchManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.garnevan.packagedisabler.ListUpdateListener;
import com.garnevan.packagedisabler.R;

class TargetSearchSetup implements ListUpdateListener {

    final TargetActivity activity;

    TargetSearchSetup(final TargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded() {
        // initialTarget is null when there is nothing to restore; setCheckedPackages and updateCheckedState are then
        // skipped.
        if (activity.initialTarget != null) {
            activity.adapter.setCheckedPackages(activity.initialTarget);
            activity.adapter.updateCheckedState();
        }

        activity.findViewById(R.id.pb_loading).setVisibility(View.GONE);

        // Search is wired last, after the selection is restored, so filtering starts on rows that
        // already show their checked state.
        final SearchManager sm = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        activity.searchView.setSearchableInfo(sm.getSearchableInfo(activity.getComponentName()));
        final SearchView.OnQueryTextListener queryTextListener = new TargetQueryListener(this);
        activity.searchView.setOnQueryTextListener(queryTextListener);

    }
}
