/*
 * Finishes the target activity when the dialog button it is attached to is clicked, whatever the
 * value of which.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

class TargetCancelListener implements DialogInterface.OnClickListener {

    private final TargetActivity activity;
    TargetCancelListener(final TargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
