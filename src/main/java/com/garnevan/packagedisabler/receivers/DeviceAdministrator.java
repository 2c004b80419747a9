/*
 * Records in the app's private preferences whether device-admin rights are active, updating the
 * flags when the system enables or disables this admin component. Both callbacks must set the
 * editor field before calling saveAdminState, because that method writes through it. Losing admin
 * also clears the elm flag.
 */
package com.garnevan.packagedisabler.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garnevan.packagedisabler.R;

public class DeviceAdministrator extends DeviceAdminReceiver {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * State 1 marks admin as granted. State 2 marks admin as revoked and also clears the elm flag.
     * Any other value writes nothing. commit writes synchronously before returning.
     */
    public void saveAdminState(int state){
        switch (state) {
            case 1:
                editor.putBoolean("com.garnevan.packagedisabler.prefs.admin", true);
                editor.commit();
                break;
            case 2:
                editor.putBoolean("com.garnevan.packagedisabler.prefs.admin", false);
                editor.putBoolean("com.garnevan.packagedisabler.prefs.elm", false);
                editor.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEnabled(Context context, Intent intent){
        // The editor is null until a callback sets it here, and saveAdminState needs it.
        editor = context.getSharedPreferences("com.garnevan.packagedisabler.prefs", 0).edit();
        preferences = context.getSharedPreferences("com.garnevan.packagedisabler.prefs", 0);

        saveAdminState(1);
    }


    @Override
    public CharSequence onDisableRequested(Context context, Intent intent){
        // The returned text is shown to the user when they ask to remove this app's admin rights.
        return context.getString(R.string.warning_disabling_admin);
    }

    @Override
    public void onDisabled(Context context, Intent intent){
        editor = context.getSharedPreferences("com.garnevan.packagedisabler.prefs", 0).edit();
        preferences = context.getSharedPreferences("com.garnevan.packagedisabler.prefs", 0);

        saveAdminState(2);
    }


}
