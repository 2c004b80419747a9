/*
 * OK handler for WidgetNameDialog: it reads the typed name and, when it is non-empty, logs a
 * WIDGET / Create event and calls createWidget on the dialog's activity. An empty name only shows
 * a toast, and the dialog still closes, since AlertDialog buttons dismiss after their listener
 * runs.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.util.Analytics;

class WidgetNameOkListener implements DialogInterface.OnClickListener {

    final WidgetNameDialog dialog;
    final WidgetActivity activity;

    WidgetNameOkListener(WidgetNameDialog dialog, WidgetActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String name = dialog.nameInput.getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(dialog.activity, R.string.toast_widget_name_empty, Toast.LENGTH_SHORT).show();
        } else {
            Analytics.sendEvent(dialog.activity, "WIDGET", "Create");
            dialog.activity.createWidget(name);
        }
    }
}
