/*
 * Reads a package name typed into a dialog's text field and passes it to
 * LicenseHelper.setAppEnabled when the dialog's button is clicked.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.constants.PackageLists;
import com.garnevan.packagedisabler.util.LicenseHelper;

class DisablePackageListener implements DialogInterface.OnClickListener {
    private final PackageActivity activity;
    private final EditText packageInput;

    DisablePackageListener(final PackageActivity activity, final EditText packageNameInput) {
        this.activity = activity;
        this.packageInput = packageNameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String packageName = packageInput.getText().toString();
        // Names in PackageLists.firmwarePackageSet are refused with a toast and never reach
        // LicenseHelper; the check is an exact match on the raw, untrimmed input.
        if(PackageLists.firmwarePackageSet.contains(packageName)){
            Toast.makeText(activity.context, R.string.toast_not_disable_package, Toast.LENGTH_SHORT)
                    .show();

        }else{
            final boolean success = LicenseHelper.setAppEnabled(activity.context, packageName, true);
            // Only success is reported; a false result shows nothing at all.
            if (success) {
                Toast.makeText(activity.context,
                    activity.context.getString(R.string.toast_package_disabled, packageName),
                    Toast.LENGTH_SHORT).show();
            }
        }
    }
}
