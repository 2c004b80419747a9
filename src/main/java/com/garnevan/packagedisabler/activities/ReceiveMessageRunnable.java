/*
 * Posted from LicenseFetchTask.onPreExecute to switch the shared progress dialog text to the
 * receiving-from-server message before the background fetch begins.
 */
package com.garnevan.packagedisabler.activities;

import com.garnevan.packagedisabler.R;

class ReceiveMessageRunnable implements Runnable {

    final LicenseFetchTask task;

    ReceiveMessageRunnable(LicenseFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.progressDialog.setMessage(task.activity.getString(R.string.progress_receive_elm_from_server));
    }
}
