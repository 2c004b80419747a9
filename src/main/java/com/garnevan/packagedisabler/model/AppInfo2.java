/*
 * Holds one app's label, package name and selection flag for a pickable list, and sorts selected
 * entries ahead of the rest. The icon is loaded from the stored PackageItemInfo on first request
 * and cached in the object, so later calls reuse it.
 */
package com.garnevan.packagedisabler.model;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.graphics.drawable.Drawable;

public class AppInfo2 implements Comparable {
    private String label;
    private String packageName;
    private boolean selected;
    private Drawable icon;
    private PackageItemInfo info;

    public AppInfo2(String label, String packageName, PackageItemInfo info) {
        this.label = label;
        this.packageName = packageName;
        this.info = info;
        this.selected = false;
    }

    // Selected items come first, then ordered by label ignoring case.
    public int compareItems(AppInfo2 other) {
        if (isSelected() && !other.isSelected()) {
            return -1;
        } else if (!isSelected() && other.isSelected()) {
            return 1;
        } else if (label != null && other.getLabel() != null) {
            return label.toLowerCase().compareTo(other.getLabel().toLowerCase());
        }
        return 0;
    }

    /**
     * Returns the cached icon when there is one. A null info gives null. An OutOfMemoryError also
     * gives null but caches nothing, so the next call tries the load again.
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

    public String getLabel() {
        return label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public int compareTo(Object another) {
        // Casts without a check, so comparing with any type other than AppInfo2 throws
        // ClassCastException.
        return compareItems((AppInfo2) another);
    }

    public void toggleSelected() {
        selected = !selected;
    }
}
