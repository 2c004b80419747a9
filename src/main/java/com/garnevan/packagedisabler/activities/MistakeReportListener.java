/*
 * Opens an email through EmailSender with two fixed strings for reporting a translation mistake
 * when its view is clicked.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;

import com.garnevan.packagedisabler.util.EmailSender;

class MistakeReportListener implements View.OnClickListener {
    private final TranslatorActivity activity;

    MistakeReportListener(final TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EmailSender.sendEmail(activity, "Mistake in translation", "I found a mistake");
    }
}
