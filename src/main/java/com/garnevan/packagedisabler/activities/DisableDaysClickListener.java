/*
 * Opens a new DaysDialog for AddActivity on each click, passing true where the enable-days handler
 * passes false, so the dialog can tell the two callers apart.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;

class DisableDaysClickListener implements View.OnClickListener {

    final AddActivity activity;

    DisableDaysClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DaysDialog dialog = new DaysDialog(activity, activity, true);
        dialog.create().show();
    }
}
