/*
 * Groups static helpers that act on the enterprise policy and on this app itself. They remove the
 * app's own device admin and start its uninstall, set another package's enabled state and check it
 * back, and check whether the policy knows this app's package.
 */
package com.garnevan.packagedisabler.util;

import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.receivers.DeviceAdministrator;

@SuppressWarnings("UnusedDeclaration")
public class LicenseHelper {

    public static void uninstallSelf(Context context) {
        DevicePolicyManager mDPM = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName mDeviceAdmin = new ComponentName(context,
                DeviceAdministrator.class);
        // Android does not let a package with an active device admin be uninstalled, so the admin
        // is removed first. Any error there is printed, and the uninstall screen still opens.
        if (mDPM != null) {
            try {
                if (mDPM.isAdminActive(mDeviceAdmin))
                    mDPM.removeActiveAdmin(mDeviceAdmin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent i = new Intent(Intent.ACTION_DELETE, packageUri);
        context.startActivity(i);
    }

    // Returns true when the package ends up in the requested state, and false when the device has
    // no policy service.
    public static boolean setAppEnabled(Context cx, String pkgName, boolean disable) {
        boolean allowed = false;

        try {
            EnterpriseDeviceManager manager = (EnterpriseDeviceManager) cx.getSystemService("enterprise_policy");

            if (manager != null && !TextUtils.isEmpty(pkgName)) {
                if (!manager.getApplicationPolicy().isApplicationInstalled(pkgName)) {
                    Toast.makeText(cx, cx.getString(R.string.toast_package_not_installed, pkgName), Toast.LENGTH_SHORT).show();
                }
                else {
                    if (disable) {
                        manager.getApplicationPolicy().setDisableApplication(pkgName);
                    }
                    else {
                        manager.getApplicationPolicy().setEnableApplication(pkgName);
                    }

                    // The setter results are ignored and success is read back from the policy
                    // instead, so a package already in the requested state counts as success.
                    boolean isAppEnabled = manager.getApplicationPolicy().getApplicationStateEnabled(pkgName);
                    boolean isDisabled = !isAppEnabled;

                    allowed = ((disable && isDisabled) || (!disable && !isDisabled));
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return allowed;
    }

    public static boolean isSelfRegistered(Context cx) {
        boolean ret = false;
        String exists;
        try {
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager) cx.getSystemService("enterprise_policy");
            // Any exception, including a missing policy service, leaves ret false, and a null or
            // empty name also gives false.
            exists = edm.getApplicationPolicy().getApplicationName("com.garnevan.packagedisabler");
            ret = exists != null && exists.length() != 0;
        } catch (Exception e) {
        }
        return ret;
    }
}
