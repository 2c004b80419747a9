/*
 * Force-stops the package from the more-options dialog. Only when stopApp returns true does it log
 * an event, show a toast, mark the running and RAM rows as not running, and disable the force-stop
 * button. MoreOptionsDialog passes in its own force-stop button, so the same widget is also the
 * clicked view.
 */
package com.garnevan.packagedisabler;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garnevan.packagedisabler.util.Analytics;

class ForceStopListener implements View.OnClickListener {
    final MoreOptionsDialog moreDialog;
    final PackageInfoDialog packageDialog;
    final TextView runningView;
    final TextView ramView;
    final Button forceStopButton;

    ForceStopListener(MoreOptionsDialog moreDialog, PackageInfoDialog packageDialog, TextView runningView, TextView ramView, Button forceStopButton) {
        this.moreDialog = moreDialog;
        this.packageDialog = packageDialog;
        this.runningView = runningView;
        this.ramView = ramView;
        this.forceStopButton = forceStopButton;
    }

    @Override
    public void onClick(View view) {
        // On false nothing is updated, and the button stays enabled.
        if (moreDialog.packageDialog.info.stopApp(moreDialog.packageDialog.activity)) {

            Analytics.sendEvent(moreDialog.packageDialog.activity, "FORCE STOP", moreDialog.packageDialog.info.getPackageName());

            Toast.makeText(moreDialog.packageDialog.activity,
                    moreDialog.packageDialog.activity.getString(R.string.toast_force_stop, moreDialog.packageDialog.info.getPackageName()),
                    Toast.LENGTH_SHORT).show();

            runningView.setText(moreDialog.packageDialog.activity.getString(R.string.dialog_package_running) + " "
                    + moreDialog.packageDialog.activity.getString(R.string.dialog_package_running_no));
            // The RAM row gets the same "no" string as the running row instead of a formatted
            // size.
            ramView.setText(moreDialog.packageDialog.activity.getString(R.string.dialog_package_ram) + " "
                    + moreDialog.packageDialog.activity.getString(R.string.dialog_package_running_no));

            // When MoreOptionsDialog creates this listener, forceStopButton and view are the same
            // button, so these two calls disable one widget.
            forceStopButton.setEnabled(false);
            view.setEnabled(false);
        }
    }
}
