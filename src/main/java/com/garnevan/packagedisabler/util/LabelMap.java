package com.garnevan.packagedisabler.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.garnevan.packagedisabler.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * What each installed package is, keyed by package name: the text of res/raw/labels.properties
 * ("package=text" lines), or "" for a package the file does not list. Searches match this text,
 * so every installed package gets an entry.
 */
public class LabelMap {

    public static Map<String, String> loadLabels(Context context) {
        Properties known = new Properties();
        // If the file cannot be read, known stays empty and every package still gets an entry with
        // "".
        try (InputStream in = context.getResources().openRawResource(R.raw.labels)) {
            known.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String, String> labels = new HashMap<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // The keys come from installed packages, so file lines for packages that are not
            // installed are dropped.
            labels.put(app.packageName, known.getProperty(app.packageName, ""));
        }
        return labels;
    }
}
