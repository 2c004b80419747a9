/*
 * Replaces ActivationActivity's progress dialog with a non-cancelable error dialog whose title and
 * message depend on the error code. The same runnable is handed to the retry, uninstall and cancel
 * button listeners, which later read its errorCode and activity fields to decide what to do. Codes
 * 1000, 1001 and 1003 come from the Google license callback and 1002 from an empty server fetch,
 * and any other code falls to the generic ELM error text.
 */
package com.garnevan.packagedisabler.activities;

import android.app.AlertDialog;

import com.garnevan.packagedisabler.R;

class ErrorDialogRunnable implements Runnable {

    final ActivationActivity activity;
    final int errorCode;

    ErrorDialogRunnable(ActivationActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // The progress dialog is dismissed first so it does not stay under the error dialog; the
        // retry paths that need it show it again.
        activity.progressDialog.dismiss();

        String title, message;
        String retry = activity.getString(R.string.retry);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Back presses and outside taps cannot close the dialog, so the user must pick one of the
        // three buttons.
        builder.setCancelable(false);
        // Example: 102 from ResumeCheckRunnable matches no case and gets the generic ELM error
        // title and message.
        switch (errorCode) {
            case 1000:
            case 1001:
            case 1003:
                title = activity.getString(R.string.dialog_fail_google_retry_license_title);
                message = activity.getString(R.string.dialog_fail_google_retry_license_message);
                break;
            case 1002:
                title = activity.getString(R.string.dialog_fail_receiving_elm_license_title);
                message = activity.getString(R.string.dialog_fail_receiving_elm_license_message);
                break;
            case 601:
                title = activity.getString(R.string.dialog_fail_user_disagree_title);
                message = activity.getString(R.string.dialog_fail_user_disagree_message);
                break;
            default:
                title = activity.getString(R.string.dialog_fail_elm_license_error_title);
                message = activity.getString(R.string.dialog_fail_elm_license_error_message);
        }

        builder.setTitle(title);
        builder.setMessage(message);
        // Each listener gets this runnable rather than the dialog, so it can read errorCode
        // afterwards; RetryClickListener branches on it.
        builder.setPositiveButton(retry, new RetryClickListener(this));
        builder.setNegativeButton(R.string.uninstall, new UninstallClickListener(this));
        builder.setNeutralButton(android.R.string.cancel, new ExitClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
