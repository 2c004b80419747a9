package com.garnevan.packagedisabler;

import android.view.View;

import com.garnevan.packagedisabler.util.EmailSender;

/**
 * Opens an email whose subject names the selected package.
 */
class FeedbackListener implements View.OnClickListener {
    final MoreOptionsDialog holder;
    final PackageInfoDialog item;


    FeedbackListener(MoreOptionsDialog holder, PackageInfoDialog item) {
        this.holder = holder;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        EmailSender.sendEmail(holder.packageDialog.activity,
                "Regarding " + holder.packageDialog.info.getPackageName());
    }
}
