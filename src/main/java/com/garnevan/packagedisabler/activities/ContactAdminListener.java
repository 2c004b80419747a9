package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.utils.Analytics;
import com.garnevan.packagedisabler.utils.EmailSender;

/**
 * Logs the choice and opens an email with a fixed subject about admin access.
 */
class ContactAdminListener implements DialogInterface.OnClickListener {

    final ActivationActivity activity;

    ContactAdminListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(activity, "ADMIN ACCESS", "Contact");
        EmailSender.send(activity, "Questions regarding Admin Access");
    }
}
