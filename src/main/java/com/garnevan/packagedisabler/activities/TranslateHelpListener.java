/*
 * Opens an email through EmailSender with two fixed strings offering translation help when its
 * view is clicked.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;

import com.garnevan.packagedisabler.util.EmailSender;

class TranslateHelpListener implements View.OnClickListener {

    private final TranslatorActivity activity;

    TranslateHelpListener(final TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EmailSender.sendEmail(activity, "Translate EZ Package Disabler", "I can help translate EZ Package Disabler to ");
    }
}
