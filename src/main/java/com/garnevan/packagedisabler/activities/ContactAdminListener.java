/*
 * Dialog button handler that records an ADMIN ACCESS / Contact analytics event and opens an email
 * through EmailSender with a fixed subject about admin access; unlike the cancel handler, it does
 * not finish ActivationActivity.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;
import com.garnevan.packagedisabler.util.EmailSender;

class ContactAdminListener implements DialogInterface.OnClickListener {

    final ActivationActivity activity;

    ContactAdminListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.sendEvent(activity, "ADMIN ACCESS", "Contact");
        EmailSender.sendEmail(activity, "Questions regarding Admin Access");
    }
}
