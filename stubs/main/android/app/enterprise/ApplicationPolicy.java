/*
 * Stand-in for the Knox SDK's ApplicationPolicy: written from how this app calls it.
 * Installed packages, labels and enabled states come from the PackageManager and running
 * processes from the ActivityManager; sizes, memory use, stopped apps and uninstalls are
 * kept here. Every call is allowed: nothing throws SecurityException.
 */
package android.app.enterprise;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Application management policy of the device. */
public class ApplicationPolicy {

    /** Flags that make the PackageManager report disabled applications too. */
    private static final int MATCH_FLAGS = PackageManager.MATCH_DISABLED_COMPONENTS
            | PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS;

    private final Context context;

    final Map<String, Long> codeSizes = new ConcurrentHashMap<>();
    final Map<String, Long> dataSizes = new ConcurrentHashMap<>();
    final Map<String, Long> cacheSizes = new ConcurrentHashMap<>();
    final Map<String, Integer> memoryUsage = new ConcurrentHashMap<>();
    final Set<String> stopped = ConcurrentHashMap.newKeySet();
    final Set<String> uninstalled = ConcurrentHashMap.newKeySet();

    ApplicationPolicy(Context context) {
        this.context = context;
    }

    private PackageManager pm() {
        return context.getPackageManager();
    }

    /** Returns the installed application's info, or null when it is not installed. */
    private ApplicationInfo appInfo(String pkg) {
        if (pkg == null || uninstalled.contains(pkg)) {
            return null;
        }
        try {
            return pm().getApplicationInfo(pkg, MATCH_FLAGS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Reads the enabled state of an installed application. */
    private boolean isEnabled(ApplicationInfo info) {
        int setting;
        try {
            setting = pm().getApplicationEnabledSetting(info.packageName);
        } catch (IllegalArgumentException e) {
            return false;
        }
        switch (setting) {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return true;
            case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                return info.enabled;
            default:
                return false;
        }
    }

    /** Tells whether the package has a process in the running process list. */
    private boolean hasProcess(String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (pkg.equals(process.processName)
                    || (process.pkgList != null && Arrays.asList(process.pkgList).contains(pkg))) {
                return true;
            }
        }
        return false;
    }

    private static long size(Map<String, Long> sizes, String pkg) {
        Long size = pkg == null ? null : sizes.get(pkg);
        // Sizes never set give 0 here, while Knox reports the package's real sizes.
        return size == null ? 0L : size;
    }

    /** Tells whether the package is installed, enabled or not. */
    public boolean isApplicationInstalled(String pkg) {
        return appInfo(pkg) != null;
    }

    /** Tells whether the package is enabled; false when it is not installed. */
    public boolean getApplicationStateEnabled(String pkg) {
        ApplicationInfo info = appInfo(pkg);
        return info != null && isEnabled(info);
    }

    /** Returns the installed packages whose enabled state equals the given state. */
    public String[] getApplicationStateList(boolean state) {
        List<String> names = new ArrayList<>();
        for (ApplicationInfo info : pm().getInstalledApplications(MATCH_FLAGS)) {
            if (!uninstalled.contains(info.packageName) && isEnabled(info) == state) {
                names.add(info.packageName);
            }
        }
        return names.toArray(new String[0]);
    }

    /** Disables the package; false when it is not installed. */
    public boolean setDisableApplication(String pkg) {
        return setEnabled(pkg, false);
    }

    /** Enables the package; false when it is not installed. */
    public boolean setEnableApplication(String pkg) {
        return setEnabled(pkg, true);
    }

    private boolean setEnabled(String pkg, boolean enable) {
        if (!isApplicationInstalled(pkg)) {
            return false;
        }
        pm().setApplicationEnabledSetting(pkg, enable
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        return true;
    }

    /** Sets the enabled state of the packages; returns the ones whose state changed. */
    public String[] setApplicationStateList(String[] pkgs, boolean enable) {
        List<String> changed = new ArrayList<>();
        if (pkgs != null) {
            for (String pkg : pkgs) {
                ApplicationInfo info = appInfo(pkg);
                if (info != null && isEnabled(info) != enable && setEnabled(pkg, enable)) {
                    changed.add(pkg);
                }
            }
        }
        return changed.toArray(new String[0]);
    }

    /** Returns the package's label, or null when it is not installed. */
    public String getApplicationName(String pkg) {
        ApplicationInfo info = appInfo(pkg);
        return info == null ? null : pm().getApplicationLabel(info).toString();
    }

    /** Tells whether the package has a process and was neither stopped nor uninstalled. */
    public boolean isApplicationRunning(String pkg) {
        return pkg != null && !stopped.contains(pkg) && !uninstalled.contains(pkg)
                && hasProcess(pkg);
    }

    /** Force-stops the package; false when it is not installed. */
    public boolean stopApp(String pkg) {
        if (!isApplicationInstalled(pkg)) {
            return false;
        }
        // Only recorded: the process stays in the ActivityManager list and only this class treats
        // it as stopped, whereas Knox force-stops the app.
        stopped.add(pkg);
        return true;
    }

    /** Clears the package's data and cache; false when it is not installed. */
    public boolean wipeApplicationData(String pkg) {
        if (!isApplicationInstalled(pkg)) {
            return false;
        }
        dataSizes.put(pkg, 0L);
        cacheSizes.put(pkg, 0L);
        return true;
    }

    /** Returns the data size in bytes, 0 when unknown. */
    public long getApplicationDataSize(String pkg) {
        return size(dataSizes, pkg);
    }

    /** Returns the cache size in bytes, 0 when unknown. */
    public long getApplicationCacheSize(String pkg) {
        return size(cacheSizes, pkg);
    }

    /** Returns code, data and cache sizes added together, in bytes. */
    public long getApplicationTotalSize(String pkg) {
        return size(codeSizes, pkg) + size(dataSizes, pkg) + size(cacheSizes, pkg);
    }

    /**
     * Returns the running installed packages with their memory use, largest first; at most
     * count entries when count is positive, all of them otherwise.
     */
    public List<AppInfo> getMostMemoryUsageApps(int count, boolean showAllProcess) {
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm().getInstalledApplications(MATCH_FLAGS)) {
            String pkg = info.packageName;
            if (!uninstalled.contains(pkg) && !stopped.contains(pkg) && hasProcess(pkg)) {
                AppInfo app = new AppInfo();
                app.mPackageName = pkg;
                Integer usage = memoryUsage.get(pkg);
                app.mUsage = usage == null ? 0 : usage;
                apps.add(app);
            }
        }
        Collections.sort(apps, (a, b) -> Integer.compare(b.mUsage, a.mUsage));
        if (count > 0 && apps.size() > count) {
            return new ArrayList<>(apps.subList(0, count));
        }
        return apps;
    }

    /** Uninstalls the package; false when it is not installed. */
    public boolean uninstallApplication(String pkg, boolean keepData) {
        if (!isApplicationInstalled(pkg)) {
            return false;
        }
        // Only recorded: the PackageManager still lists the package and only this class hides it,
        // whereas Knox removes it.
        uninstalled.add(pkg);
        return true;
    }

    /**
     * Tells whether the component is DISABLED. Note the inversion, which follows the app's
     * callers: true means disabled, false means enabled or default.
     */
    public boolean getApplicationComponentState(ComponentName component) {
        if (!isApplicationInstalled(component.getPackageName())) {
            return false;
        }
        int setting = pm().getComponentEnabledSetting(component);
        return setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
    }

    /**
     * Sets the component state with the same inversion: true disables the component, false
     * enables it. Returns false when its package is not installed.
     */
    public boolean setApplicationComponentState(ComponentName component, boolean value) {
        if (!isApplicationInstalled(component.getPackageName())) {
            return false;
        }
        pm().setComponentEnabledSetting(component, value
                ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        return true;
    }
}
