package com.garnevan.packagedisabler.activities;

import android.app.AlertDialog;
import android.content.Context;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.constants.DayNames;

/**
 * Dialog builder for choosing the days of the disable (true) or enable (false) action. Ticks only
 * change a copy of the activity's days; OK goes to DaysOkListener, while Cancel has no listener and
 * leaves the activity's days unchanged.
 */
class DaysDialog extends AlertDialog.Builder {

    final AddActivity activity;
    final boolean disable;
    final boolean[] checkedDays;

    DaysDialog(Context context, AddActivity activity, boolean disable) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        this.activity = activity;
        this.disable = disable;
        checkedDays = (disable ? activity.disableDays : activity.enableDays).clone();

        String[] names = new String[DayNames.dayNameResources.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = context.getString(DayNames.dayNameResources[i]);
        }

        setTitle(R.string.dialog_days_title);
        setMultiChoiceItems(names, checkedDays, new DayCheckListener(checkedDays));
        setPositiveButton(android.R.string.ok, new DaysOkListener(this));
        setNegativeButton(android.R.string.cancel, null);
    }
}
