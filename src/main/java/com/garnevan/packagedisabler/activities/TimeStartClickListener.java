/*
 * Opens a 24-hour TimePickerDialog preset to AddActivity's disableHour and disableMinute; the
 * chosen time comes back through TimeStartSetListener, which writes those same fields.
 */
package com.garnevan.packagedisabler.activities;

import android.app.TimePickerDialog;
import android.view.View;

class TimeStartClickListener implements View.OnClickListener {

    final AddActivity activity;

    TimeStartClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                new TimeStartSetListener(this),
                activity.disableHour, activity.disableMinute, true);
        timePickerDialog.show();
    }
}
