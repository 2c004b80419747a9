/*
 * Flips AddActivity's disable switch on a click, then reads the switch back and sets ll_disable
 * visible or GONE to match its new state.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;

import com.garnevan.packagedisabler.R;

class ToggleDisableClickListener implements View.OnClickListener {

    final AddActivity activity;

    ToggleDisableClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.disableSwitch.setChecked(!activity.disableSwitch.isChecked());
        activity.findViewById(R.id.ll_disable).setVisibility(activity.disableSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }
}
