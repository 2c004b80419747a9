package com.garnevan.packagedisabler;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Sets up packages on the stand-in device and waits for the app's background work.
 */
public final class TestDevice {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's default preferences, where its screens keep their settings.
     */
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    public static PackageManager packageManager() {
        return context().getPackageManager();
    }

    /**
     * Installs a package with a label and the given service class names.
     */
    public static void install(String packageName, String label, boolean system,
                               String... services) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM marks a system app; 0 leaves every flag clear.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // With no service names, services stays null, as for a package that declares none.
        if (services.length > 0) {
            info.services = new ServiceInfo[services.length];
            for (int i = 0; i < services.length; i++) {
                info.services[i] = new ServiceInfo();
                info.services[i].name = services[i];
                info.services[i].packageName = packageName;
                // Each service shares the package's ApplicationInfo, so it sees the same label and
                // flags.
                info.services[i].applicationInfo = info.applicationInfo;
            }
        }
        shadowOf(packageManager()).installPackage(info);
    }

    public static void disable(String packageName) {
        // Flags 0 leave DONT_KILL_APP unset.
        packageManager().setApplicationEnabledSetting(packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
    }

    public static boolean isDisabled(String packageName) {
        // Only an explicit DISABLED counts; DEFAULT and DISABLED_USER do not.
        return packageManager().getApplicationEnabledSetting(packageName)
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    /**
     * Runs the main looper until the condition holds, while background tasks finish.
     */
    public static void waitFor(BooleanSupplier condition) {
        // A 10 s wall-clock limit.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs what background work has posted, then the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The time limit is checked only after a failed test, so a condition that holds on the
            // last idle still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The sleep gives background threads time to run between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for a dialog other than the one shown before.
     */
    public static AlertDialog waitForNewDialog(AlertDialog previous) {
        // Compared by identity; a null previous accepts any dialog that is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses a dialog button; the dialog runs its listener on the main looper.
     */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs what the click posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The text of the dialog's message or of its custom view's TextView.
     */
    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
