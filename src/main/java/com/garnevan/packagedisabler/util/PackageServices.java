package com.garnevan.packagedisabler.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class PackageServices {
    /**
     * services is null when the package declares none. An unknown package throws
     * NameNotFoundException. Disabled services are listed too, so they can be enabled again.
     */
    public static ServiceInfo[] getServices(Context context,
                                            String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName,
                PackageManager.GET_SERVICES | PackageManager.GET_DISABLED_COMPONENTS).services;
    }

}
