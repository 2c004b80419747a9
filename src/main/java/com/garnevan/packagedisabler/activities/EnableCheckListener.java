/*
 * Keeps AddActivity's ll_enable block in step with its switch: checking shows the block, and
 * unchecking sets it GONE, which also removes it from the layout.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.widget.CompoundButton;

import com.garnevan.packagedisabler.R;

class EnableCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AddActivity activity;

    EnableCheckListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.findViewById(R.id.ll_enable).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
