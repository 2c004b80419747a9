/*
 * Applies the confirmed language and restarts the app. It sets the locale from
 * LanguageData.languageCodes at the clicked position, starts the package's launch intent and
 * finishes the current screen.
 */
package com.garnevan.packagedisabler.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.garnevan.packagedisabler.constants.LanguageData;

class LanguageConfirmListener implements DialogInterface.OnClickListener {

    private final LanguageItemClickListener parent;
    private final int position;

    LanguageConfirmListener(final LanguageItemClickListener parent, final int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.setLocale(LanguageData.languageCodes[position]);
        final PackageManager packageManager = parent.activity.getBaseContext().getPackageManager();
        final Intent intent = packageManager.getLaunchIntentForPackage(parent.activity.getBaseContext().getPackageName());
        // CLEAR_TOP drops activities above the launched one and NEW_TASK lets it start as a task
        // root, so the app reopens under the new locale.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        parent.activity.startActivity(intent);
        parent.activity.finish();
    }
}
