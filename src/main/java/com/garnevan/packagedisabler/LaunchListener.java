/*
 * Logs a launch event and then starts the package's launch intent from the more-options dialog;
 * MoreOptionsDialog creates this listener only when PackageManager returned a non-null intent.
 */
package com.garnevan.packagedisabler;

import android.content.Intent;
import android.view.View;

import com.garnevan.packagedisabler.util.Analytics;

class LaunchListener implements View.OnClickListener {
    final MoreOptionsDialog moreDialog;
    final PackageInfoDialog packageDialog;
    final Intent launchIntent;
    LaunchListener(MoreOptionsDialog moreDialog, PackageInfoDialog packageDialog, Intent launchIntent) {
        this.moreDialog = moreDialog;
        this.packageDialog = packageDialog;
        this.launchIntent = launchIntent;
    }

    @Override
    public void onClick(View view) {
        Analytics.sendEvent(moreDialog.packageDialog.activity, "LAUNCH", moreDialog.packageDialog.info.getPackageName());

        // The category is added to the same stored Intent on every click; categories are held as a
        // set, so repeat clicks leave it unchanged.
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        moreDialog.packageDialog.activity.startActivity(launchIntent);
    }
}
