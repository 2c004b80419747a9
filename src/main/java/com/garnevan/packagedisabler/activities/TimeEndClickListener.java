/*
 * Opens a 24-hour TimePickerDialog preset to AddActivity's enableHour and enableMinute; the chosen
 * time comes back through TimeEndSetListener, which writes those same fields.
 */
package com.garnevan.packagedisabler.activities;

import android.app.TimePickerDialog;
import android.view.View;

class TimeEndClickListener implements View.OnClickListener {

    final AddActivity activity;

    TimeEndClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                new TimeEndSetListener(this), activity.enableHour, activity.enableMinute, true);
        timePickerDialog.show();
    }
}
