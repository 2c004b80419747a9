/*
 * Runs the toggle that DisableClickListener held back once the user confirms the critical-package
 * warning; the button index is not checked.
 */
package com.garnevan.packagedisabler;

import android.content.DialogInterface;

class DisableConfirmListener implements DialogInterface.OnClickListener {
    final DisableClickListener parent;

    DisableConfirmListener(DisableClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.togglePackage(parent.item);
    }
}
