/*
 * Starts an alert dialog builder for a package item, using the device default light dialog theme
 * and inflating the package dialog layout.
 */
package com.garnevan.packagedisabler;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

public class PackageDialog extends AlertDialog.Builder {

    public PackageDialog(Context context, PackageItem item) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.dialog_package, null);
    }
}
