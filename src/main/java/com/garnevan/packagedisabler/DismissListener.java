/*
 * Click listener that closes the package info dialog. It reaches the dialog through the options
 * dialog's packageDialog reference rather than through its own packageDialog field.
 */
package com.garnevan.packagedisabler;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final MoreOptionsDialog moreDialog;
    final PackageInfoDialog packageDialog;


    DismissListener(MoreOptionsDialog moreDialog, PackageInfoDialog packageDialog) {
        this.moreDialog = moreDialog;
        this.packageDialog = packageDialog;
    }


    @Override
    public void onClick(View v) {
        moreDialog.packageDialog.dialog.dismiss();
    }
}
