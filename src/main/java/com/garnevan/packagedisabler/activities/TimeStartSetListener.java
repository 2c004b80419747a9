/*
 * Stores the picked time in AddActivity's disableHour and disableMinute and shows it in
 * disableTimeText via formatTime, so the next picker TimeStartClickListener opens starts from this
 * value.
 */
package com.garnevan.packagedisabler.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeStartSetListener implements TimePickerDialog.OnTimeSetListener {

    final TimeStartClickListener listener;

    TimeStartSetListener(TimeStartClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        listener.activity.disableHour = hour;
        listener.activity.disableMinute = minute;
        listener.activity.disableTimeText.setText(listener.activity.formatTime(hour, minute));
    }
}
