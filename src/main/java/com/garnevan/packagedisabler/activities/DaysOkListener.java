package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.AppUtils;

/**
 * Copies the days chosen in the dialog back into the activity and refreshes that mode's day text.
 */
class DaysOkListener implements DialogInterface.OnClickListener {

    final DaysDialog dialog;

    DaysOkListener(DaysDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AddActivity activity = dialog.activity;
        if (dialog.disable) {
            System.arraycopy(dialog.checkedDays, 0, activity.disableDays, 0, 7);
            activity.disableDaysText.setText(AppUtils.describeDays(activity, activity.disableDays));
        } else {
            System.arraycopy(dialog.checkedDays, 0, activity.enableDays, 0, 7);
            activity.enableDaysText.setText(AppUtils.describeDays(activity, activity.enableDays));
        }
    }
}
