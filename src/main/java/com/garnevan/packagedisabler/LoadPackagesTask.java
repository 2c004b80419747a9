/*
 * Loads and sorts the adapter's package lists off the UI thread. It then redraws, reports
 * completion and starts SaveTitlesTask.
 */
package com.garnevan.packagedisabler;

import android.os.AsyncTask;

class LoadPackagesTask extends AsyncTask<Void, Void, Void> {
    final PackageAdapter adapter;

    LoadPackagesTask(PackageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        adapter.loadPackages();
        adapter.sortAll();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        adapter.notifyDataSetChanged();
        // loaded is set only when a listener is registered, so without one it stays false even
        // after loading.
        if (adapter.listener != null) {
            adapter.loaded = true;
            adapter.listener.onDataLoaded();
        }
        new SaveTitlesTask(adapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
