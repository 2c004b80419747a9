/*
 * Stores the picked time in AddActivity's enableHour and enableMinute and shows it in
 * enableTimeText via formatTime, so the next picker TimeEndClickListener opens starts from this
 * value.
 */
package com.garnevan.packagedisabler.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeEndSetListener implements TimePickerDialog.OnTimeSetListener {

    final TimeEndClickListener listener;

    TimeEndSetListener(TimeEndClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        listener.activity.enableHour = hour;
        listener.activity.enableMinute = minute;
        listener.activity.enableTimeText.setText(listener.activity.formatTime(hour, minute));
    }
}
