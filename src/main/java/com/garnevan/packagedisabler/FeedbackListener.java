/*
 * Click listener that starts an email through EmailSender for the package in the options dialog.
 * It passes text built from the package name, such as "Regarding com.example.app".
 */
package com.garnevan.packagedisabler;

import android.view.View;

import com.garnevan.packagedisabler.util.EmailSender;

class FeedbackListener implements View.OnClickListener {
    final MoreOptionsDialog moreDialog;
    final PackageInfoDialog packageDialog;


    FeedbackListener(MoreOptionsDialog moreDialog, PackageInfoDialog packageDialog) {
        this.moreDialog = moreDialog;
        this.packageDialog = packageDialog;
    }


    @Override
    public void onClick(View v) {
        EmailSender.sendEmail(moreDialog.packageDialog.activity,
                "Regarding " + moreDialog.packageDialog.info.getPackageName());
    }
}
