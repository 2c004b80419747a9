/*
 * Wraps one service component of a package and switches it on or off through the enterprise
 * application policy. enabled starts false and, once refresh has run, holds the inverse of the
 * policy's reported component state. toggle writes the opposite state, reads it back, and flips
 * enabled only when the read-back matches.
 */
package com.garnevan.packagedisabler.model;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.util.Log;

public class ServiceInfo2 {

    private String name;
    private String packageName;
    private boolean enabled;
    private String shortName;

    public ServiceInfo2(ServiceInfo info) {
        this.name = info.name;
        // The short name is the part after the last dot, so a name ending in .SyncService gives
        // SyncService. With no dot, lastIndexOf gives -1 and the whole name is kept.
        int i = name.lastIndexOf('.');
        shortName = name.substring(i + 1, name.length());
        this.packageName = info.packageName;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * A SecurityException is logged and reported as false, the same value that a true component
     * state gives.
     */
    private boolean queryEnabled(Context context) {
        ApplicationPolicy policy = getPolicy(context);
        ComponentName toggledComp = new ComponentName(packageName, name);
        boolean allowed = true;

        try {
            if (policy.getApplicationComponentState(toggledComp))
                allowed = false;
        } catch (SecurityException e) {
            Log.w("ServiceItem", "Failed talking with application policy", e);
            allowed = false;
        }
        return allowed;

    }

    public void refresh(Context context) {
        enabled = queryEnabled(context);
    }

    public String getName(){
        return name;
    }


    public boolean toggle(Context context) {
        ApplicationPolicy policy = getPolicy(context);
        ComponentName toggledComp = new ComponentName(packageName, name);
        boolean success = false;

        try {
            // Success is judged by reading the state back after the write, not by the setter
            // alone.
            if (enabled) {
                policy.setApplicationComponentState(toggledComp, true);
                success = policy.getApplicationComponentState(toggledComp);
            }
            else {
                policy.setApplicationComponentState(toggledComp, false);
                success = !policy.getApplicationComponentState(toggledComp);
            }
        } catch (SecurityException e) {
            Log.w("ServiceItem", "Failed talking with application policy", e);
        }

        if (success) {
            enabled = !enabled;
        }
        return success;
    }


    public boolean isEnabled() {
        return enabled;
    }



    /**
     * Looks up the policy service on every call instead of keeping it.
     */
    private ApplicationPolicy getPolicy(Context context) {
        EnterpriseDeviceManager manager = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        return manager.getApplicationPolicy();
    }

}
