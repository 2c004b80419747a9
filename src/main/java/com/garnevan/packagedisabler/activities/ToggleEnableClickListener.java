/*
 * Flips AddActivity's enable switch on a click, then reads the switch back and sets ll_enable
 * visible or GONE to match its new state.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;

import com.garnevan.packagedisabler.R;

class ToggleEnableClickListener implements View.OnClickListener {

    final AddActivity activity;

    ToggleEnableClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enableSwitch.setChecked(!activity.enableSwitch.isChecked());
        activity.findViewById(R.id.ll_enable).setVisibility(activity.enableSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }
}
