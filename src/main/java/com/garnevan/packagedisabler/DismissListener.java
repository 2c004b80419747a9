package com.garnevan.packagedisabler;

import android.view.View;

/**
 * Closes the package dialog.
 */
class DismissListener implements View.OnClickListener {
    final MoreOptionsDialog holder;
    final PackageInfoDialog item;


    DismissListener(MoreOptionsDialog holder, PackageInfoDialog item) {
        this.holder = holder;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        holder.packageDialog.dialog.dismiss();
    }
}
