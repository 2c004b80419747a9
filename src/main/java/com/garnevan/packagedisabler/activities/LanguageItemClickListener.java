/*
 * Asks for confirmation before switching language: tapping a list row opens an OK/Cancel dialog
 * whose OK button gets a LanguageConfirmListener bound to that row's position.
 */
package com.garnevan.packagedisabler.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.garnevan.packagedisabler.R;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Package-private so LanguageConfirmListener can reach the activity through this listener.
     */
    final TranslatorActivity activity;

    LanguageItemClickListener(final TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cancel has no listener and just closes the dialog, leaving the language unchanged.
        new AlertDialog.Builder(activity.context, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setTitle(R.string.dialog_change_language_title)
                .setMessage(R.string.dialog_change_language_message)
                .setPositiveButton(android.R.string.ok, new LanguageConfirmListener(this, position))
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }
}
