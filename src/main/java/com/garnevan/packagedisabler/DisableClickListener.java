/*
 * Handles a tap on a row's enable/disable icon. Disabling a package listed in
 * PackageLists.systemPackageSet first asks for confirmation in a dialog; its OK button runs
 * DisableConfirmListener, which reads this listener's adapter and item. Every other tap, including
 * enabling any package, goes straight to PackageAdapter.togglePackage.
 */
package com.garnevan.packagedisabler;

import android.app.AlertDialog;
import android.view.View;

import com.garnevan.packagedisabler.constants.PackageLists;
import com.garnevan.packagedisabler.model.PackageItem;

class DisableClickListener implements View.OnClickListener {
    final PackageAdapter adapter;
    final PackageItem item;

    DisableClickListener(PackageAdapter adapter, PackageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only an enabled item can reach the warning, because a tap on a disabled item enables it.
        if (!item.isDisabled() && PackageLists.systemPackageSet.contains(item.getPackageName())) {
            // Cancel has no listener, so dismissing the dialog leaves the item unchanged.
            new AlertDialog.Builder(
                    adapter.activity, android.R.style.Theme_DeviceDefault_Light_Dialog).setTitle(
                    R.string.dialog_critical_title)
                                                                                .setMessage(
                                                                                        R.string.dialog_critical_message)
                                                                                .setPositiveButton(
                                                                                        android.R.string.ok,
                                                                                        new DisableConfirmListener(
                                                                                                this))
                                                                                .setNegativeButton(
                                                                                        android.R.string.cancel,
                                                                                        null)
                                                                                .create()
                                                                                .show();
        } else {
            // togglePackage disables or enables according to the item's current state and reports
            // failures itself.
            adapter.togglePackage(item);
        }
    }
}
