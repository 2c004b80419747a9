/*
 * Handles license status broadcasts, where an error code of zero means granted and any other code
 * means failed. If an ActivationActivity was registered through the constructor, both outcomes go
 * to it. If none was registered, only success is saved, as the elm flag in the app's preferences.
 * The activity reference is static and shared by every instance, including those built with the
 * no-argument constructor.
 */
package com.garnevan.packagedisabler.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garnevan.packagedisabler.activities.ActivationActivity;

public class LicenseReceiver extends BroadcastReceiver {
    /**
     * Static, so an instance made with the no-argument constructor still reaches an activity
     * registered by another instance.
     */
    private static ActivationActivity activity = null;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public LicenseReceiver(){}
    public LicenseReceiver(ActivationActivity act){
        activity = act;
    }

    private Context context;

    /**
     * Only state 3 writes anything: it sets the elm flag to true and commits synchronously.
     * onReceive must set the editor first.
     */
    public void saveElmState(int state){
        switch (state) {
            case 3:
                editor.putBoolean("com.garnevan.packagedisabler.prefs.elm", true);
                editor.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent){

        this.context = context;
        // The editor is created before any branch, so saveElmState always has one to write
        // through.
        editor = this.context.getSharedPreferences("com.garnevan.packagedisabler.prefs", 0).edit();
        preferences = this.context.getSharedPreferences("com.garnevan.packagedisabler.prefs", 0);

        if (intent != null) {
            String action = intent.getAction();
            if ((action != null) && (action.equals("edm.intent.action.license.status"))) {
                // A missing error code reads as -888, which is non-zero and so is treated as a
                // failure.
                int errorCode = intent.getIntExtra("edm.intent.extra.license.errorcode", -888);
                if (errorCode == 0) {
                    if (activity != null) {
                        activity.onLicenseGranted();
                    } else {
                        // With no activity to notify, success is saved so the grant is kept.
                        // Failures in this case are dropped.
                        saveElmState(3);
                    }
                } else {
                    if (activity != null) {
                        activity.onLicenseError(errorCode);
                    }
                }

            }
        }
    }
}
