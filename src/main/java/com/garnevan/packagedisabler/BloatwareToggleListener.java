/*
 * Toggles whether the package shown in the info dialog is marked as bloatware. This listener
 * treats priority 1 as marked. A click flips the mark and saves a per-package preference that can
 * override membership in the carrier package set. It also updates the button text, shows a toast
 * and sends an analytics event. All package data is read through moreDialog's packageDialog
 * reference.
 */
package com.garnevan.packagedisabler;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garnevan.packagedisabler.constants.PackageLists;
import com.garnevan.packagedisabler.util.Analytics;

class BloatwareToggleListener implements View.OnClickListener {
    final MoreOptionsDialog moreDialog;
    final PackageInfoDialog packageDialog;
    final Button button;


    BloatwareToggleListener(MoreOptionsDialog moreDialog, PackageInfoDialog packageDialog, Button button) {
        this.moreDialog = moreDialog;
        this.packageDialog = packageDialog;
        this.button = button;
    }


    @Override
    public void onClick(View v) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(
                moreDialog.packageDialog.activity).edit();
        // Unmarking stores false only for packages in the carrier set and otherwise removes the
        // key. So a saved value exists only where it differs from carrier-set membership.
        if (moreDialog.packageDialog.info.getPriority() == 1) {
            if (PackageLists.carrierPackageSet.contains(moreDialog.packageDialog.info.getPackageName())) {
                prefs.putBoolean("com.garnevan.package.disabler.prefs.bloatware" +
                        moreDialog.packageDialog.info.getPackageName(), false).apply();
            } else {
                prefs.remove("com.garnevan.package.disabler.prefs.bloatware" +
                        moreDialog.packageDialog.info.getPackageName()).apply();
            }
            // System packages fall back to priority 2 and all others to 3.
            moreDialog.packageDialog.info.setPriority(
                    moreDialog.packageDialog.info.isSystem() ? 2 : 3);
            button.setText(R.string.dialog_package_option_more_bloatware);
            Toast.makeText(moreDialog.packageDialog.activity,
                    R.string.toast_package_unmarked_bloatware,
                    Toast.LENGTH_SHORT).show();
            Analytics.sendEvent(moreDialog.packageDialog.activity, "MARK NON-BLOATWARE",
                    moreDialog.packageDialog.info.getPackageName());
        } else {
            // Marking mirrors unmarking: true is saved only for packages outside the carrier set,
            // and a carrier package's key is removed.
            if (!PackageLists.carrierPackageSet.contains(moreDialog.packageDialog.info.getPackageName())) {
                prefs.putBoolean("com.garnevan.package.disabler.prefs.bloatware" +
                        moreDialog.packageDialog.info.getPackageName(), true).apply();
            } else {
                prefs.remove("com.garnevan.package.disabler.prefs.bloatware" +
                        moreDialog.packageDialog.info.getPackageName()).apply();
            }
            moreDialog.packageDialog.info.setPriority(1);
            // The button now offers the opposite action.
            button.setText(R.string.dialog_package_option_more_unbloatware);
            Toast.makeText(moreDialog.packageDialog.activity,
                    R.string.toast_package_marked_bloatware,
                    Toast.LENGTH_SHORT).show();
            Analytics.sendEvent(moreDialog.packageDialog.activity, "MARK BLOATWARE",
                    moreDialog.packageDialog.info.getPackageName());
        }
    }
}
