/*
 * Stand-in for the Knox SDK's "enterprise_policy" system service on the Robolectric device:
 * written from how this app calls it. Installed packages, enabled states and running
 * processes are set up through Robolectric's own shadows; the helpers here set the rest.
 */
package android.app.enterprise;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** Serves one EnterpriseDeviceManager per test application to every context. */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowEnterpriseContext extends ShadowContextImpl {

    private static EnterpriseDeviceManager device;
    private static Application deviceApplication;

    @Implementation
    @Override
    protected Object getSystemService(String name) {
        return "enterprise_policy".equals(name) ? device() : super.getSystemService(name);
    }

    /** Returns the device's manager, made anew when the test application changed. */
    public static synchronized EnterpriseDeviceManager device() {
        Application application = RuntimeEnvironment.getApplication();
        // Helper-set state is dropped when the test application changes, unlike a real system
        // service, which outlives the app.
        if (device == null || deviceApplication != application) {
            device = new EnterpriseDeviceManager(application);
            deviceApplication = application;
        }
        return device;
    }

    /** Sets the code, data and cache sizes of a package, in bytes. */
    public static void setSizes(String pkg, long code, long data, long cache) {
        ApplicationPolicy policy = device().getApplicationPolicy();
        policy.codeSizes.put(pkg, code);
        policy.dataSizes.put(pkg, data);
        policy.cacheSizes.put(pkg, cache);
    }

    /** Sets the memory a package uses, in bytes. */
    public static void setMemoryUsage(String pkg, int bytes) {
        device().getApplicationPolicy().memoryUsage.put(pkg, bytes);
    }

    /** Tells whether the app uninstalled the package through the policy. */
    public static boolean isUninstalled(String pkg) {
        return device().getApplicationPolicy().uninstalled.contains(pkg);
    }
}
