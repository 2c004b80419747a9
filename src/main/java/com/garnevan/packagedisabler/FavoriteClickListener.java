/*
 * Binds a row's star icon to PackageAdapter.toggleFavorite for the item the row showed when bound;
 * getChildView attaches a new one on every bind.
 */
package com.garnevan.packagedisabler;

import android.view.View;

import com.garnevan.packagedisabler.model.PackageItem;

class FavoriteClickListener implements View.OnClickListener {
    final PackageAdapter adapter;
    final PackageItem item;

    FavoriteClickListener(PackageAdapter adapter, PackageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleFavorite(item);
    }
}
