/*
 * Keeps AddActivity's ll_disable block in step with its switch: checking shows the block, and
 * unchecking sets it GONE, which also removes it from the layout.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.widget.CompoundButton;

import com.garnevan.packagedisabler.R;

class DisableCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AddActivity activity;

    DisableCheckListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.findViewById(R.id.ll_disable).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
