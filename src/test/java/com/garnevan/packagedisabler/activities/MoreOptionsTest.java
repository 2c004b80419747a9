/*
 * Exercises the "more options" dialog for one package, opened by a long press on its row. Each
 * button acts on the package through the shadowed device policy or by starting an intent, and the
 * dialog's own text is updated in place. press() clicks a dialog view and idles the main looper so
 * that the handler's work is done before the assertions. The second test checks that bloatware
 * marks are stored in preferences and grouped that way when a new PackageActivity loads.
 */
package com.garnevan.packagedisabler.activities;

import static android.app.enterprise.ShadowEnterpriseContext.device;
import static android.app.enterprise.ShadowEnterpriseContext.isUninstalled;
import static android.app.enterprise.ShadowEnterpriseContext.setSizes;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.packageManager;
import static com.garnevan.packagedisabler.TestDevice.prefs;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.activities.PackageDetailsTest.line;
import static com.garnevan.packagedisabler.activities.PackageDetailsTest.open;
import static com.garnevan.packagedisabler.activities.PackageScreen.CARRIER;
import static com.garnevan.packagedisabler.activities.PackageScreen.CLOCK;
import static com.garnevan.packagedisabler.activities.PackageScreen.NOTES;
import static com.garnevan.packagedisabler.activities.PackageScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.enterprise.ApplicationPolicy;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.garnevan.packagedisabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The more options dialog, from a long press or from "More", acts on one package.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreOptionsTest {
    /**
     * Preference key prefix. The package name is appended to form each package's bloatware mark.
     */
    private static final String BLOATWARE = "com.garnevan.package.disabler.prefs.bloatware";

    private static void press(AlertDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressOffersActionsThatUpdateTheDialogInPlace() {
        // A launcher activity is registered for NOTES so "Launch" has a component to start.
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = NOTES;
        main.activityInfo.name = NOTES + ".Main";
        shadowOf(packageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(NOTES), main);
        // Total size adds all three values: 1.0 + 2.0 + 0.5 = 3.5MB. Clearing data empties the
        // data and cache parts, which the policy reads as 0 below.
        setSizes(NOTES, 1_000_000, 2_000_000, 500_000);
        // Marks NOTES as running, so the dialog starts at "Running: Yes" before force stop.
        PackageDetailsTest.running(NOTES);
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();

        AlertDialog more = open(activity, NOTES, true);
        assertEquals("Total size: 3.5MB", line(more, R.id.tv_total_size));
        press(more, R.id.btn_clear_data);
        assertEquals("Data size: 0 B", line(more, R.id.tv_data_size));
        ApplicationPolicy policy = device().getApplicationPolicy();
        assertEquals(0, policy.getApplicationDataSize(NOTES) + policy.getApplicationCacheSize(NOTES));
        assertEquals("Data of com.example.notes cleared", ShadowToast.getTextOfLatestToast());
        assertEquals("Running: Yes", line(more, R.id.tv_running));
        press(more, R.id.btn_force_stop);
        assertEquals("Running: No", line(more, R.id.tv_running));
        assertFalse(policy.isApplicationRunning(NOTES));

        press(more, R.id.btn_launch);
        assertEquals(NOTES + ".Main",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        press(more, R.id.btn_google_it);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        // The web search query is the package name followed by the app label.
        assertEquals("com.example.notes Notes", search.getStringExtra(SearchManager.QUERY));
        press(more, R.id.btn_feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Regarding com.example.notes", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        press(more, R.id.btn_state);
        assertEquals("State: Disabled", line(more, R.id.tv_state));
        assertTrue(isDisabled(NOTES));
        // Uninstall removes the row from the list and dismisses the dialog, so no further presses
        // on this dialog are possible.
        press(more, R.id.btn_uninstall);
        assertTrue(isUninstalled(NOTES));
        assertNull(PackageScreen.row(activity, NOTES));
        assertFalse(more.isShowing());
        controller.pause();
    }

    /**
     * Carrier packages are bloatware by default and the toggle stores only the difference; the
     * next load groups each package as the toggle left it.
     */
    @Test
    public void bloatwareMarksHoldOnTheNextLoad() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        AlertDialog clock = open(controller.get(), CLOCK, true);
        // CLOCK cannot be uninstalled, and it has no launcher activity registered, so there is no
        // Launch button.
        assertFalse(clock.findViewById(R.id.btn_uninstall).isEnabled());
        assertEquals(View.GONE, clock.findViewById(R.id.btn_launch).getVisibility());
        // Marking CLOCK stores true under its key, and the button label flips to the opposite
        // action.
        press(clock, R.id.btn_bloatware);
        assertEquals("Marked as bloatware", ShadowToast.getTextOfLatestToast());
        assertEquals("Unmark as bloatware", line(clock, R.id.btn_bloatware));
        assertTrue(prefs().getBoolean(BLOATWARE + CLOCK, false));
        press(clock, R.id.btn_done);
        assertFalse(clock.isShowing());

        // The carrier package is bloatware by default, so toggling it stores false: an explicit
        // unmark that differs from the default.
        press(open(controller.get(), CARRIER, true), R.id.btn_bloatware);
        assertFalse(prefs().getBoolean(BLOATWARE + CARRIER, true));
        controller.pause();

        ActivityController<PackageActivity> reload =
                Robolectric.buildActivity(PackageActivity.class).setup();
        // A new activity reads the stored marks on load, so the test waits for the loading view to
        // go before reading groups.
        waitFor(() -> reload.get().loadingView.getVisibility() == View.GONE);
        // The unmarked carrier package now sits in group 2 with the system packages, and group 1
        // holds only the marked CLOCK.
        assertEquals("com.att.myWireless,com.example.radio,com.android.vending",
                shown(reload.get(), 2));
        assertEquals(CLOCK, shown(reload.get(), 1));
        reload.pause();
    }
}
