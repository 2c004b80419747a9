/*
 * Models one installed application for the disable list: its label, group, sort priority, sizes,
 * run state and selection, plus the ApplicationInfo it was built from. The enable, disable, stop,
 * clear-data and uninstall actions each fetch the enterprise policy service from the passed
 * Context and act on the stored package name. The enable and disable path also updates disabled,
 * timestamp and stopped. Identity for equals and hashCode is the package name, or the label when
 * the package name is empty, and compareTo orders selected items before the rest.
 */
package com.garnevan.packagedisabler.model;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.constants.PackageLists;

public class PackageItem implements Comparable {
    private String label;
    private String groupName;
    private int priority;
    private boolean disabled;
    private boolean selected;
    private boolean stopped;
    private long timestamp;
    private long cacheSize = 0;
    private long dataSize = 0;
    private long codeSize = 0;
    private long totalSize = 0;
    private long memoryUsage = 0;
    private boolean running;
    private boolean loaded;
    private boolean system;
    private Drawable icon;
    /**
     * Must be non-null, because the constructor reads its flags and most methods read its
     * packageName.
     */
    private ApplicationInfo info;

    public PackageItem(String label, ApplicationInfo info, int priority, boolean disabled, String groupName,
                       boolean loaded) {
        this.label = label;
        this.info = info;
        this.priority = priority;
        this.disabled = disabled;
        this.groupName = groupName;
        this.loaded = loaded;
        // Starts at -2, and a successful disable resets it to 0.
        this.timestamp = -2;
        // Fixed at construction from FLAG_SYSTEM and never recomputed.
        this.system = (this.info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Reloads the label through the PackageManager and returns true only when it differs. label
     * must already be non-null, and the loaded value is cast to String. loaded is cleared on every
     * call, whether or not the label changed.
     */
    public boolean refreshLabel(PackageManager pm) {
        loaded = false;
        String newLabel = (String) info.loadLabel(pm);
        if (!label.equals(newLabel)) {
            label = newLabel;
            return true;
        }
        return false;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setDataSize(long size) {
        dataSize = size;
    }

    public void setCacheSize(long csize) {
        cacheSize = csize;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Both disable and enable go through setAppEnabled; true is passed here and false in enable.
     */
    public boolean disable(Context cx) {
        return setAppEnabled(cx, true);
    }

    public boolean enable(Context cx) {
        return setAppEnabled(cx, false);
    }

    /**
     * Returns false without changing disabled for an empty package name, an absent policy service,
     * a package that is not installed (a toast is shown) or a SecurityException thrown before the
     * policy call returns.
     */
    private boolean setAppEnabled(Context cx, boolean disable) {
        boolean allowed = false;

        try {
            EnterpriseDeviceManager manager = (EnterpriseDeviceManager) cx.getSystemService("enterprise_policy");

            if (manager != null && !TextUtils.isEmpty(info.packageName)) {
                if (!manager.getApplicationPolicy().isApplicationInstalled(info.packageName)) {
                    Toast.makeText(cx, cx.getString(R.string.toast_package_not_installed, info.packageName), Toast.LENGTH_SHORT).show();
                }
                else if (disable) {
                    // disabled takes the policy's result directly, so a refused disable leaves the
                    // item marked enabled.
                    disabled = manager.getApplicationPolicy().setDisableApplication(info.packageName);

                    // Only a successful disable resets timestamp and clears stopped; a refused one
                    // leaves both as they were.
                    if (disabled) {
                        setTimestamp(0);
                        setStopped(false);
                    }
                    allowed = disabled;
                }
                else {
                    // A refused enable sets disabled to true, so an item marked disabled stays
                    // disabled and the method returns false.
                    disabled = !manager.getApplicationPolicy().setEnableApplication(info.packageName);
                    allowed = !disabled;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return allowed;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the policy's stop result. An empty package name, a package that is not installed (a
     * toast is shown) or a SecurityException gives false, and no field of the item changes.
     */
    public boolean stopApp(Context cx) {
        boolean allowed = false;

        try {
            EnterpriseDeviceManager manager = (EnterpriseDeviceManager) cx.getSystemService("enterprise_policy");

            if (!TextUtils.isEmpty(info.packageName)) {
                if (!manager.getApplicationPolicy().isApplicationInstalled(info.packageName)) {
                    Toast.makeText(cx, cx.getString(R.string.toast_package_not_installed, info.packageName), Toast.LENGTH_SHORT).show();
                }
                else {
                    allowed = manager.getApplicationPolicy().stopApp(getPackageName());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return allowed;
    }

    /**
     * Asks the policy to wipe the app's data, with the same false cases as stopApp. The stored
     * size fields keep their values until they are set again.
     */
    public boolean clearData(Context cx) {
        boolean allowed = false;

        try {
            EnterpriseDeviceManager manager = (EnterpriseDeviceManager) cx.getSystemService("enterprise_policy");

            if (!TextUtils.isEmpty(info.packageName)) {
                if (!manager.getApplicationPolicy().isApplicationInstalled(info.packageName)) {
                    Toast.makeText(cx, cx.getString(R.string.toast_package_not_installed, info.packageName), Toast.LENGTH_SHORT).show();
                }
                else {
                    allowed = manager.getApplicationPolicy().wipeApplicationData(info.packageName);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return allowed;
    }

    /**
     * Returns true only when the policy reports the package removed; a denied call gives false.
     */
    public boolean uninstall(Context cx) {
        try {
            EnterpriseDeviceManager manager = (EnterpriseDeviceManager) cx.getSystemService("enterprise_policy");
            return manager.getApplicationPolicy().uninstallApplication(info.packageName, false);
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Firmware packages keep the device running, so they are never toggled or re-marked.
     */
    public boolean isProtected() {
        return PackageLists.firmwarePackageSet.contains(info.packageName);
    }

    public boolean canToggle() {
        return !isProtected();
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setMemoryUsage(long memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public long getMemoryUsage() {
        return memoryUsage;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void setCodeSize(long codeSize) {
        this.codeSize = codeSize;
    }

    public void setStopped(boolean status) {
        this.stopped = status;
    }

    /**
     * Two items that both have package names match on package name alone, and two without match on
     * label. One with and one without never match; hashCode follows the same split, so equal items
     * hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PackageItem)) {
            return false;
        }

        PackageItem item = (PackageItem) obj;
        if (hasPackageName() != item.hasPackageName()) {
            return false;
        }
        else if (!hasPackageName()) {
            return (label != null && label.equals(item.getDisplayName()));
        }

        return (info.packageName != null && info.packageName.equals(item
                .getPackageName()));
    }

    @Override
    public int hashCode() {
        // The prefix picks the same key equals uses: the package name when present, the label
        // otherwise.
        return hasPackageName() ? ("bypkgname" + info.packageName).hashCode()
                : ("bytitle" + label).hashCode();
    }

    public String getPackageName() {
        return info.packageName;
    }

    /**
     * An empty string counts as no package name, which sends equals and hashCode to the label.
     */
    public boolean hasPackageName() {
        return info.packageName != null && info.packageName.length() > 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isStopped() {
        return stopped;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public long getCodeSize() {
        return codeSize;
    }

    public boolean isSystem() {
        return system;
    }

    public String getDisplayName() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Caches the icon after the first successful load. On OutOfMemoryError nothing is cached, so
     * the next call retries.
     */
    public Drawable loadIcon(Context cx) {
        if (icon == null) {
            if (info == null) {
                return null;
            }
            try {
                icon = info.loadIcon(cx.getPackageManager());
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        return icon;
    }

    // Selected items first; unselected items by priority, then all by label ignoring case.
    public int compareItems(PackageItem other) {
        if (selected && !other.isSelected()) {
            return -1;
        }
        else if (!selected && other.isSelected()) {
            return 1;
        }
        else if (!selected && !other.isSelected()
                && priority != other.getPriority()) {
            // Equals this priority minus the other's, so the lower priority sorts first. For
            // example, priorities 1 and 3 give -2, which places the item with priority 1 ahead.
            // Selected pairs skip this step and go straight to the label.
            return -other.getPriority() + priority;
        }
        else if (label != null && other.getDisplayName() != null) {
            // Reached for selected pairs or for equal priorities. If either label is null, the
            // items compare equal.
            return label.toLowerCase().compareTo(other.getDisplayName().toLowerCase());
        }

        return 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(Object another) {
        // Casts without a check, so comparing with any other type throws ClassCastException.
        return compareItems((PackageItem)another);
    }
}
