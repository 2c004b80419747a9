/*
 * Builds the dialog that asks for a widget name: it inflates dialog_widget_name, keeps the
 * EditText in nameInput for WidgetNameOkListener to read, and wires OK to that listener while
 * Cancel only closes.
 */
package com.garnevan.packagedisabler.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garnevan.packagedisabler.R;

class WidgetNameDialog extends AlertDialog.Builder {

    final WidgetActivity activity;
    EditText nameInput;

    public WidgetNameDialog(WidgetActivity activity, Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        this.activity = activity;
        setTitle(R.string.dialog_widget_name_title);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_widget_name, null);
        nameInput = (EditText) v.findViewById(R.id.edt_widget_name);
        setView(v);
        setPositiveButton(android.R.string.ok, new WidgetNameOkListener(this, activity));
        // A null listener makes Cancel just dismiss the dialog.
        setNegativeButton(android.R.string.cancel, null);
    }

    public void showKeyboard() {
        nameInput.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the soft keyboard on the focused name field; showKeyboard is not
        // called by the constructor, so callers must invoke it themselves.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
