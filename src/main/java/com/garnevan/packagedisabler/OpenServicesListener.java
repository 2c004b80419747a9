/*
 * Opens ServiceActivity for the dialog's package, passing its package name and label as intent
 * extras; PackageInfoDialog attaches this listener only when the package reports at least one
 * service.
 */
package com.garnevan.packagedisabler;

import android.content.Intent;
import android.view.View;

import com.garnevan.packagedisabler.activities.ServiceActivity;

class OpenServicesListener implements View.OnClickListener {
    final PackageInfoDialog dialog;
    OpenServicesListener(PackageInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(dialog.activity, ServiceActivity.class);
        intent.putExtra("com.garnevan.packagedisabler.extra.service.intent.packagename", dialog.info.getPackageName());
        intent.putExtra("com.garnevan.packagedisabler.extra.service.intent.packageTitle", dialog.info.getLabel());
        dialog.activity.startActivity(intent);
    }
}
