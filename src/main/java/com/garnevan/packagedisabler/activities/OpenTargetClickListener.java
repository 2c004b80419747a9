/*
 * Opens TargetActivity for result under request code 101, adding AddActivity's targets list as an
 * extra only when it is non-null; the result comes back to AddActivity under that code.
 */
package com.garnevan.packagedisabler.activities;

import android.content.Intent;
import android.view.View;

class OpenTargetClickListener implements View.OnClickListener {

    final AddActivity activity;

    OpenTargetClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, TargetActivity.class);
        if (activity.targets != null) {
            intent.putStringArrayListExtra("com.garnevan.packagedisabler.extra.target", activity.targets);
        }
        activity.startActivityForResult(intent, 101);
    }
}
