/*
 * Refreshes the labels of items not yet loaded and stages each refreshed label under the same
 * title key that loadPackages reads, so later launches skip loadLabel for those packages. A single
 * commit follows the loop, and the list then redraws on the UI thread.
 */
package com.garnevan.packagedisabler;

import android.os.AsyncTask;

import com.garnevan.packagedisabler.model.PackageItem;

import java.util.List;

class SaveTitlesTask extends AsyncTask<Void, Void, Void> {

    final PackageAdapter adapter;

    SaveTitlesTask(PackageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (PackageItem item : (List<PackageItem>) adapter.allItems) {
            if (!item.isLoaded()) {
                if (item.refreshLabel(adapter.packageManager)) {
                    adapter.prefsEditor.putString("com.garnevan.packagedisabler.prefs.title" + item.getPackageName(),
                                                  item.getLabel());
                }
            }
        }
        adapter.prefsEditor.commit();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        adapter.notifyDataSetChanged();
    }
}
