/*
 * Background service that applies a stored enable or disable action to a group of packages. The
 * intent carries a target id and a disable flag. The id selects the package set saved in default
 * shared preferences, and that set goes to the application policy in a single call.
 */
package com.garnevan.packagedisabler;

import android.app.IntentService;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garnevan.packagedisabler.receivers.AutomatorReceiver;

import java.util.HashSet;
import java.util.Set;

public class WakefulService extends IntentService {
    public WakefulService() {
        super("WakefulService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int id = intent.getIntExtra("com.garnevan.packagedisabler.extra.id", 0);
        // Without the extra, the request disables. A missing id reads group 0.
        boolean disable = intent.getBooleanExtra("com.garnevan.packagedisabler.extra.disabled", true);

        Log.i("WakefulService", "onHandleIntent " + id + " " + disable);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Set<String> packageSet = prefs.getStringSet(
                "com.garnevan.packagedisabler.prefs.targets" + id, new HashSet<String>());
        try {
            EnterpriseDeviceManager edm =
                    (EnterpriseDeviceManager) getSystemService("enterprise_policy");
            // The state argument is the inverse of disable, so passing true here enables the
            // packages.
            edm.getApplicationPolicy().setApplicationStateList(
                    packageSet.toArray(new String[packageSet.size()]), !disable);
        } catch (SecurityException e) {
            // no permission to change application states; ignored
        }
        // Reached both when the policy call succeeds and when its SecurityException is caught and
        // dropped.
        AutomatorReceiver.completeWakefulIntent(intent);
    }
}
