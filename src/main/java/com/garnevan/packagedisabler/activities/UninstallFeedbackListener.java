/*
 * Records why the user is uninstalling. Options 0 to 3 each log a reason and then call
 * LicenseHelper.uninstallSelf, option 4 logs a refusal and keeps the app, and any other index does
 * nothing.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import com.garnevan.packagedisabler.util.Analytics;
import com.garnevan.packagedisabler.util.LicenseHelper;

class UninstallFeedbackListener implements DialogInterface.OnClickListener {

    private final PackageActivity activity;

    UninstallFeedbackListener(final PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i is the chosen option index. For example, 1 logs Buggy and uninstalls, while 4 only
        // logs No.
        switch (i) {
            case 0: {
                Analytics.sendEvent(activity.context, "UNINSTALL", "Not useful");
                LicenseHelper.uninstallSelf(activity.context);
                break;
            }
            case 1: {
                Analytics.sendEvent(activity.context, "UNINSTALL", "Buggy");
                LicenseHelper.uninstallSelf(activity.context);
                break;
            }
            case 2: {
                Analytics.sendEvent(activity.context, "UNINSTALL", "Difficult to use");
                LicenseHelper.uninstallSelf(activity.context);
                break;
            }
            case 3: {
                Analytics.sendEvent(activity.context, "UNINSTALL", "Whatever");
                LicenseHelper.uninstallSelf(activity.context);
                break;
            }
            case 4: {
                // The last case has no break, but nothing follows it, so there is no fall-through.
                Analytics.sendEvent(activity.context, "UNINSTALL", "No");
            }
        }
    }
}
