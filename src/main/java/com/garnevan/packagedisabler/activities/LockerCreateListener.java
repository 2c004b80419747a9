/*
 * Opens LockerActivity with an explicit intent carrying a fixed action string, which the receiving
 * activity can read from its intent's action.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;
import android.content.Intent;

class LockerCreateListener implements DialogInterface.OnClickListener {
    private final PackageActivity activity;

    LockerCreateListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final Intent intent = new Intent(activity, LockerActivity.class);
        intent.setAction("com.garnevan.packagedisabler.action.locker.create");
        activity.startActivity(intent);
    }
}
