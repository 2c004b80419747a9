/*
 * Applies a plug-in action described by its bundle. Once the bundle passes TaskerBundle's check,
 * the listed packages are enabled or disabled as one batch through the device's enterprise
 * application policy. The base class is told that this work is asynchronous.
 */
package com.garnevan.packagedisabler.receivers;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.garnevan.packagedisabler.TaskerBundle;
import com.twofortyfouram.locale.sdk.client.receiver.AbstractPluginSettingReceiver;

import java.util.ArrayList;

/**
 * This is the "fire" BroadcastReceiver for a Locale Plug-in setting.
 *
 * @see TaskerBundle
 * @see com.twofortyfouram.locale.sdk.client.receiver.AbstractPluginSettingReceiver
 */
public final class FireReceiver extends AbstractPluginSettingReceiver {

    @Override
    protected boolean isAsync() {
        // Returning true tells the base class that this setting's work may run asynchronously.
        return true;
    }

    @Override
    protected boolean isBundleValid(@NonNull final Bundle bundle) {
        // Bundles that fail this check are not passed on to firePluginSetting.
        return TaskerBundle.isValidBundle(bundle);
    }

    @Override
    protected void firePluginSetting(@NonNull final Context context, @NonNull final Bundle bundle) {
        boolean disabled = TaskerBundle.isDisable(bundle);
        ArrayList<String> packageList = TaskerBundle.getPackages(bundle);

        try {
            // A SecurityException from the lookup or from the policy calls is caught here, and no
            // result is reported.
            EnterpriseDeviceManager edm = ((EnterpriseDeviceManager) context.getSystemService("enterprise_policy"));
            ApplicationPolicy appPolicy = edm.getApplicationPolicy();

            String[] packages = packageList.toArray(new String[packageList.size()]);
            // The second argument is the desired enabled state, so a disable bundle passes false
            // and every listed package is turned off together.
            appPolicy.setApplicationStateList(packages, !disabled);

        } catch (SecurityException e){

        }

    }
}
