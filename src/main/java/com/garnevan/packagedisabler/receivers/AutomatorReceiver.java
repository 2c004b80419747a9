/*
 * Checks, for each schedule broadcast, whether today is one of the stored days for the given
 * schedule id. If it is, it passes the id and the enable or disable flag on to WakefulService
 * while holding a wake lock. The day list comes from the default shared preferences.
 */
package com.garnevan.packagedisabler.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.garnevan.packagedisabler.WakefulService;

import java.util.Calendar;

public class AutomatorReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to schedule id 0 and to the disable direction.
        int id = intent.getIntExtra("com.garnevan.packagedisabler.extra.id", 0);
        boolean disabled = intent.getBooleanExtra("com.garnevan.packagedisabler.extra.disabled", true);

        Log.i("AutomatorReceiver", "onReceive " + id + " " + disabled);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is picked by direction and then suffixed with the id, so disabling schedule 3
        // reads the disable.day key ending in 3. With no stored value, days is null and nothing
        // runs.
        String days = preferences.getString((disabled ? "com.garnevan.packagedisabler.prefs.disable.day" : "com.garnevan.pacakgedisabler.prefs.enable.day") + id, null);

        // Stored days are 0-based (Sunday = 0)
        if ((days != null) && days.contains("" + (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1))) {
            // Example: on a Monday, DAY_OF_WEEK is 2, so the check looks for "1" anywhere in the
            // stored day string.
            Intent service = new Intent(context, WakefulService.class);
            service.putExtra("com.garnevan.packagedisabler.extra.id", id);
            service.putExtra("com.garnevan.packagedisabler.extra.disabled", disabled);

            // startWakefulService takes a wake lock that is held until the service completes the
            // wakeful intent, so the device cannot sleep before the work runs.
            startWakefulService(context, service);
        }

    }
}
