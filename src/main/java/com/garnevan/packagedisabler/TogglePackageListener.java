/*
 * Handles the positive button of PackageInfoDialog. It asks the activity's adapter to flip the
 * package's state; only on success does it refresh the list, log an event and show a toast. The
 * event name and toast are chosen by reading isDisabled after changeState, so they describe the
 * new state: a package that ends up disabled logs DISABLE.
 */
package com.garnevan.packagedisabler;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garnevan.packagedisabler.util.Analytics;

class TogglePackageListener implements DialogInterface.OnClickListener {
    final PackageInfoDialog dialog;
    TogglePackageListener(PackageInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is the PackageInfoDialog field; the parameter of the same name shadows it
        // and is not read.
        if (this.dialog.activity.getAdapter().changeState(this.dialog.info)) {
            this.dialog.activity.getAdapter().notifyDataSetChanged();
            Analytics.sendEvent(this.dialog.activity, (this.dialog.info.isDisabled() ? "DISABLE" : "ENABLE"), this.dialog.info.getPackageName());

            Toast.makeText(this.dialog.activity,
                    this.dialog.activity.getString(this.dialog.info.isDisabled() ?
                            R.string.toast_disable_package :
                            R.string.toast_enable_package,
                            this.dialog.info.getPackageName()),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
