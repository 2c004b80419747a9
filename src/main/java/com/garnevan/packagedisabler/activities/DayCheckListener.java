package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

/**
 * Keeps the days dialog's copy of the days in step with the ticks.
 */
class DayCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    private final boolean[] days;

    DayCheckListener(boolean[] days) {
        this.days = days;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        days[which] = isChecked;
    }
}
