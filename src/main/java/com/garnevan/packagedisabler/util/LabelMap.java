package com.garnevan.packagedisabler.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Current labels of the installed applications, keyed by package name. Searches match this text,
 * so every installed package gets an entry.
 */
public class LabelMap {

    public static Map<String, String> loadLabels(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Map<String, String> labels = new HashMap<>();
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            labels.put(app.packageName, app.loadLabel(packageManager).toString());
        }
        return labels;
    }
}
