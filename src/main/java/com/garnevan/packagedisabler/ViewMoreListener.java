/*
 * Opens the more-options dialog when PackageInfoDialog's neutral button is pressed, logging a VIEW
 * MORE event first.
 */
package com.garnevan.packagedisabler;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;
import com.garnevan.packagedisabler.util.AppUtils;

class ViewMoreListener implements DialogInterface.OnClickListener {
    final PackageInfoDialog dialog;
    ViewMoreListener(PackageInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Analytics.sendEvent(this.dialog.activity, "VIEW MORE", this.dialog.info.getPackageName());

        // Storing the dialog in the parent's field lets UninstallListener dismiss it later; these
        // steps repeat PackageInfoDialog.showMoreOptions.
        this.dialog.dialog = new MoreOptionsDialog(this.dialog).create();
        AppUtils.showFullWidth(this.dialog.dialog);
        this.dialog.dialog.show();
    }

}
