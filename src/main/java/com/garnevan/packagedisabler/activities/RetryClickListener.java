/*
 * Retry button of the license error dialog; the errorCode stored in its ErrorDialogRunnable picks
 * which activation step is repeated.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final ErrorDialogRunnable dialog;

    RetryClickListener(ErrorDialogRunnable dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 1002 (empty fetch) reshows progress and restarts from initKeyCipher, while 1000, 1001
        // and 1003 (Google license results) rerun checkLicense without reshowing progress.
        switch (this.dialog.errorCode) {
            case 1002:
                if (this.dialog.activity.progressDialog != null) {
                    this.dialog.activity.progressDialog.show();
                }
                this.dialog.activity.initKeyCipher();
                break;
            case 1000:
            case 1001:
            case 1003:
                this.dialog.activity.checkLicense();
                break;
            default:
                // Any other code is treated as a failed activation and moves on to the next
                // received license in pending.
                if (this.dialog.activity.progressDialog != null) {
                    this.dialog.activity.progressDialog.show();
                }
                // Cycle through the received licenses, wrapping to the first
                if (this.dialog.activity.retryCount == this.dialog.activity.pending.size() - 1) {
                    this.dialog.activity.retryCount = 0;
                } else {
                    this.dialog.activity.retryCount++;
                }
                // Example: with three pending licenses and retryCount 2, the count wraps to 0 and
                // the first license is tried again.
                this.dialog.activity.activateLicense2(this.dialog.activity.pending.get(this.dialog.activity.retryCount));
        }
    }
}
