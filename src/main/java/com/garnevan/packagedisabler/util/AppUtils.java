/*
 * Collects static helpers: a persisted counter for fresh ids, byte-size and weekday-set
 * formatting, an enterprise SDK version check and a full-width dialog display. It also holds
 * app-wide flags in static fields.
 */
package com.garnevan.packagedisabler.util;

import android.app.Dialog;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.constants.AndroidVersion;
import com.garnevan.packagedisabler.constants.DayNames;

public class AppUtils {

    /**
     * Reads the stored counter (0 when absent), adds one and saves it with apply. The first call
     * returns 1, and each later call returns one more.
     */
    public static int nextId(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        int id = sharedPrefs.getInt("com.garnevan.packagedisabler.prefs.current.id", 0) + 1;
        sharedPrefs.edit().putInt("com.garnevan.packagedisabler.prefs.current.id", id).apply();
        return id;
    }

    public static int applySign(int num, boolean positive) {
        return positive ? num : -num;
    }

    public static String formatSize(long size, boolean si) {
        int unit = si ? 1000 : 1024;
        // Values below one unit, including negatives, are printed as plain bytes.
        if (size < unit) return size + " B";
        // exp is the highest power of the unit that fits. With si false, 1536 gives exp 1, prefix
        // Ki and 1536/1024 = 1.5, so the result is 1.5KiB; with si true the same size gives 1.5kB.
        int exp = (int) (Math.log(size) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f%sB", size / Math.pow(unit, exp), pre);
    }

    public static String describeDays(Context context, boolean[] days) {

        int daySelected = 0;
        for (boolean day: days) {
            if (day) daySelected++;
        }

        // Seven selected days give the everyday text. Five or six list the unselected days as
        // exceptions, and fewer list the selected ones.
        if (daySelected == 7) return context.getString(R.string.auto_everyday);
        else if (daySelected >= 5) return context.getString(R.string.auto_everyday_except,
                joinDayNames(context, days, false));
        else return joinDayNames(context, days, true);

    }

    /**
     * Appends the name of every index whose value equals flag, separated by commas. days must be
     * no longer than DayNames.dayNameResources.
     */
    private static String joinDayNames (Context context, boolean[] days, boolean flag) {
        String ret = "";
        for (int i = 0; i < days.length; i++) {
            if (days[i] == flag) {
                if (ret.length() == 0) ret = context.getString(DayNames.dayNameResources[i]);
                else ret += ", " + context.getString(DayNames.dayNameResources[i]);
            }
        }
        return ret;
    }

    public static boolean isSdkSupported(Context context,
                                         AndroidVersion minSupportedVersion) {
        boolean supported = false;
        try {
            EnterpriseDeviceManager edmManager = (EnterpriseDeviceManager) context
                    .getSystemService("enterprise_policy");

            // A null minimum skips the service lookup and gives true. A missing policy service
            // surfaces as the caught NullPointerException and leaves supported false.
            if (minSupportedVersion != null) {
                // Compares enum positions, so it relies on both enums listing versions in the same
                // order.
                supported = edmManager.getEnterpriseSdkVer().ordinal() >= minSupportedVersion
                        .ordinal();
            }
            else
                supported = true;
        } catch (NullPointerException e) {
        }
        return supported;
    }

    public static void showFullWidth(Dialog dialog) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The copied parameters, with full width and content height, are applied after show().
        dialog.show();
        dialog.getWindow().setAttributes(params);
    }

    public static boolean active=false;

    /**
     * Set from the device locale when the license is allowed.
     */
    public static boolean isKorea=false;

    /**
     * When set, the theme center package is left out of the package list.
     */
    public static boolean showThemeCenter=false;
}
