/*
 * Toggles a package's state from the more-options dialog and updates that dialog's rows in place.
 * On success it shows a toast, logs an event, refreshes the list adapter, and rewrites the state
 * row and button label. If the package ended up disabled, it also marks it not running and
 * disables force stop. Texts are chosen by reading isDisabled after changeState, so they describe
 * the resulting state; on failure a FAIL event is always logged.
 */
package com.garnevan.packagedisabler;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnevan.packagedisabler.util.Analytics;

class ToggleStateListener implements View.OnClickListener {

    final MoreOptionsDialog moreDialog;
    final PackageInfoDialog packageDialog;
    final TextView stateView;
    final Button stateButton;
    final TextView runningView;
    final TextView ramView;
    final Button forceStopButton;

    ToggleStateListener(MoreOptionsDialog moreDialog, PackageInfoDialog packageDialog, TextView stateView, Button stateButton, TextView runningView, TextView ramView, Button forceStopButton) {
        this.moreDialog = moreDialog;
        this.packageDialog = packageDialog;
        this.stateView = stateView;
        this.stateButton = stateButton;
        this.runningView = runningView;
        this.ramView = ramView;
        this.forceStopButton = forceStopButton;
    }

    @Override
    public void onClick(View view) {
        // Only changeState's result picks the branch; the item's state is read afterwards for
        // every text.
        if (moreDialog.packageDialog.activity.getAdapter().changeState(moreDialog.packageDialog.info)) {
            moreDialog.packageDialog.activity.showToast(moreDialog.packageDialog.activity.getString(
                    (moreDialog.packageDialog.info.isDisabled()) ?
                            R.string.toast_disable_package : R.string.toast_enable_package,
                    moreDialog.packageDialog.info.getPackageName()
            ));

            Analytics.sendEvent(moreDialog.packageDialog.activity, (moreDialog.packageDialog.info.isDisabled() ? "DISABLE" : "ENABLE"), moreDialog.packageDialog.info.getPackageName());

            moreDialog.packageDialog.activity.getAdapter().notifyDataSetChanged();
            stateView.setText(moreDialog.packageDialog.activity.getString(R.string.dialog_package_state) + " "
                    + moreDialog.packageDialog.activity.getString((moreDialog.packageDialog.info.isDisabled()) ?
                    R.string.dialog_package_state_disabled : R.string.dialog_package_state_enabled)
            );

            // This follows the same opposite-action rule as MoreOptionsDialog: a disabled package
            // gets the enable label.
            stateButton.setText(moreDialog.packageDialog.activity.getString((moreDialog.packageDialog.info.isDisabled()) ? R.string.dialog_package_option_enable : R.string.dialog_package_option_disable));

            // Only a disable changes the running rows; a re-enable leaves them and the force-stop
            // button untouched.
            if (moreDialog.packageDialog.info.isDisabled()) {
                runningView.setText(moreDialog.packageDialog.activity.getString(R.string.dialog_package_running) + " "
                        + moreDialog.packageDialog.activity.getString(R.string.dialog_package_running_no));
                ramView.setText(moreDialog.packageDialog.activity.getString(R.string.dialog_package_ram) + " "
                        + moreDialog.packageDialog.activity.getString(R.string.dialog_package_running_no));
                forceStopButton.setEnabled(false);
            }

        } else {

            // An error toast is shown only when the item reports enabled after the failed call;
            // when it reports disabled, the failure is only logged.
            if (!moreDialog.packageDialog.info.isDisabled()) {
                moreDialog.packageDialog.activity.showErrorToast(moreDialog.packageDialog.activity.getString(R.string.toast_disable_failed));
            }

            // The prefix follows the state read now: an item that reports enabled produces
            // "Disable failed " followed by the package name.
            Analytics.sendEvent(moreDialog.packageDialog.activity, "FAIL", (moreDialog.packageDialog.info.isDisabled() ? "Enable failed " : "Disable failed ")
                    + moreDialog.packageDialog.info.getPackageName());
        }
    }
}
