/*
 * Opens a second, informational dialog explaining the widget when a button in the current dialog
 * is clicked; its OK button has no listener and only closes it.
 */
package com.garnevan.packagedisabler.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garnevan.packagedisabler.R;

class HowWidgetListener implements DialogInterface.OnClickListener {
    private final PackageActivity activity;

    HowWidgetListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Built on activity.context with a light device-default dialog theme rather than the
        // activity's own theme.
        final AlertDialog dialog = new AlertDialog.Builder(activity.context, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setTitle(R.string.dialog_how_widget)
                .setMessage(R.string.dialog_how_widget_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }
}
