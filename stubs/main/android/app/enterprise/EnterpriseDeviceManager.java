/*
 * Stand-in for the Knox SDK's EnterpriseDeviceManager: written from how this app calls it.
 * The app reaches it through getSystemService("enterprise_policy").
 */
package android.app.enterprise;

import android.content.Context;

/** Entry point of the enterprise policies; holds one ApplicationPolicy for the device. */
public class EnterpriseDeviceManager {

    /** SDK levels, oldest first; only ordinal() matters to the app. */
    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_NONE,
        ENTERPRISE_SDK_VERSION_2,
        ENTERPRISE_SDK_VERSION_3,
        ENTERPRISE_SDK_VERSION_4,
        ENTERPRISE_SDK_VERSION_5
    }

    private final Context context;
    private final ApplicationPolicy applicationPolicy;

    /** Creates the manager for the application context of the given context. */
    public EnterpriseDeviceManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.applicationPolicy = new ApplicationPolicy(this.context);
    }

    /** Returns the application policy of this manager (always the same instance). */
    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }

    /** Returns the newest SDK level known to this stand-in. */
    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        EnterpriseSdkVersion[] all = EnterpriseSdkVersion.values();
        return all[all.length - 1];
    }
}
