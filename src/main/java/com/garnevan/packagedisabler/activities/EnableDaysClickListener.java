/*
 * Opens a new DaysDialog for AddActivity on each click, passing false where the disable-days
 * handler passes true, so the dialog can tell the two callers apart.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;

class EnableDaysClickListener implements View.OnClickListener {

    final AddActivity activity;

    EnableDaysClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DaysDialog dialog = new DaysDialog(activity, activity, false);
        dialog.create().show();
    }
}
