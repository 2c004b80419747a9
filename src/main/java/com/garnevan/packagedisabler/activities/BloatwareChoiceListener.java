package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;

import java.util.List;

/**
 * Keeps the list that BulkDisableListener disables in step with the checked rows.
 */
class BloatwareChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    private final List<String> packages;
    private final List<String> chosen;

    BloatwareChoiceListener(final List<String> packages, final List<String> chosen) {
        this.packages = packages;
        this.chosen = chosen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            chosen.add(packages.get(which));
        } else {
            chosen.remove(packages.get(which));
        }
    }
}
