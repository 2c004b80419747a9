/*
 * Models a list row that is either an installed package or a category header, told apart by an
 * empty package name. Packages compare equal by package name and headers by title, and sorting
 * puts higher priority first, then titles case-insensitively. Disable and enable go through the
 * enterprise application policy and keep the outcome in the disabled flag.
 */
package com.garnevan.packagedisabler;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Set;

public class PackageItem implements Comparable<PackageItem> {

    public static final int ICON_SIZE = 144;

    /**
     * compareTo sorts higher values first, so the order runs bloat category 10, bloat packages 9,
     * system category 6, system packages 5, third-party category 2, third-party packages 1.
     */
    public static final int PRIORITY_PACKAGE_3RDPARTY = 1,
            PRIORITY_CATEGORY_3RDPARTY = 2,
            PRIORITY_PACKAGE_BLOAT = 9,
            PRIORITY_CATEGORY_BLOAT = 10,
            PRIORITY_PACKAGE_SYSTEM = 5,
            PRIORITY_CATEGORY_SYSTEM = 6;
    
    private PackageItemInfo mPii;
    private String mPackageName, mTitle;
    private Drawable mIcon;
    private final int mPriority;
    private boolean mIsDisabled;
    private long mMemUsage;

    /**
     * Header items have no package info, so they return null; a loaded icon is kept for later
     * calls.
     */
    public Drawable getIcon(Context context) {
        if (mIcon == null) {
            if (mPii == null) {
                return null;
            }
            mIcon = mPii.loadIcon(context.getPackageManager());
        }
        return mIcon;
    }

    /**
     * Loads from package info only when no label was passed in, then caches it.
     */
    public String getLabel(PackageManager pm) {
        if (mTitle == null) {
            mTitle = (String) mPii.loadLabel(pm);
        }
        return mTitle;
    }

    /**
     * Package info must be non-null because its package name is read here; the disabled flag
     * reflects membership of that name in the set.
     */
    public PackageItem(String label, PackageItemInfo pii, int priority, Set<String> disabledPackageSet) {
        mTitle = label;
        mPii = pii;
        mPackageName = mPii.packageName;
        mPriority = priority;
        mIsDisabled = disabledPackageSet.contains(mPackageName);
        mMemUsage = -2;
    }

    public PackageItem(String label, int priority) {
        mTitle = label;
        mPii = null;
        mPackageName = "";
        mPriority = priority;
        mIsDisabled = false;
        mMemUsage = -1;
    }

    public boolean isPackage() {
        return mPackageName != null && mPackageName.length() > 0;
    }

    @Override
    public final boolean equals(Object object) {
        boolean result = false;
        if (object == null || !(object instanceof PackageItem)) {
            result = false;
        } else {
            PackageItem other = (PackageItem) object;
            if (isPackage() != other.isPackage()) {
                result = false;
            } else {
                // A package never equals a header, even with matching text.
                result = isPackage() ?
                        mPackageName != null && mPackageName.equals(other.getPackageName()) :
                            mTitle != null && mTitle.equals(other.getTitle());
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The prefixes keep a package and a header with the same text from sharing a hash.
        return isPackage() ?
                ("bypkgname" + mPackageName).hashCode() :
                    ("bytitle" + mTitle).hashCode();
    }

    @Override
    public int compareTo(PackageItem another) {
        
        // Example: priorities 9 and 5 give 5 - 9 = -4, so the 9 item comes first; equal priorities
        // compare lowercased titles, and a null title makes them equal.
        return mPriority != another.getPriority() ?
                (another.getPriority() - mPriority)
                : (mTitle != null && another.getTitle() != null) ?
                        mTitle.toLowerCase().compareTo(another.getTitle().toLowerCase())
                        : 0;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * Returns true only when the requested state was reached; a missing package shows a toast, and
     * a SecurityException is logged, both returning false with the flag unchanged.
     */
    private boolean setDisableOrEnable(Context context, boolean setDisable) {
        boolean result = false;
        try {
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager)context.getSystemService("enterprise_policy");
            if (edm != null && !TextUtils.isEmpty(mPackageName)) {
                boolean isInstalled = edm.getApplicationPolicy().isApplicationInstalled(mPackageName);

                if (!isInstalled) {
                    Toast.makeText(context, context.getString(R.string.toast_package_not_installed, mPackageName), Toast.LENGTH_SHORT).show();
                } else {
                    if (setDisable) {
                        mIsDisabled = edm.getApplicationPolicy().setDisableApplication(mPackageName);
                        result = mIsDisabled;
                    } else {
                        mIsDisabled = !edm.getApplicationPolicy().setEnableApplication(mPackageName);
                        result = !mIsDisabled;
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean disable(Context context) {
        return setDisableOrEnable(context, true);
    }

    public boolean enable(Context context) {
        return setDisableOrEnable(context, false);
    }

    public boolean isDisabled() {
        return mIsDisabled;
    }

    public long getMemUsage() {
        return mMemUsage;
    }

    public void setMemUsage(long usage) {
        mMemUsage = usage;
    }
}
