/*
 * Covers the package screen's options-menu actions: disabling bloatware, enabling all, clearing
 * data, and disabling one package by name. Each bulk action is started from a dialog, shows a
 * progress dialog, and ends with a count toast. Every test first calls start() to create the
 * PackageActivity, and stopMonitor pauses it afterwards. runTask ties the button press to the
 * progress text and to the arrival of a new toast, and menu/disableByName open and work the menu
 * dialogs. The last test calls LicenseHelper directly with a context that has no enterprise policy
 * service.
 */
package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.install;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.message;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.ShadowEnterpriseContext;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.util.LicenseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Bulk actions from the options menu run behind a progress dialog and toast their count.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkActionsTest {
    /**
     * Set only by start(). stopMonitor dereferences it after every test, so each test must call
     * start() first.
     */
    private ActivityController<PackageActivity> controller;
    private PackageActivity activity;

    private void start() {
        controller = PackageScreen.start();
        activity = controller.get();
    }

    @After
    public void stopMonitor() {
        // Pausing takes the activity out of the resumed state, in which the list keeps polling
        // memory use.
        controller.pause();
    }

    /**
     * Clicking a menu item is expected to show a dialog synchronously, so the latest dialog is the
     * one that item opened.
     */
    private AlertDialog menu(int item) {
        shadowOf(activity).clickMenuItem(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses the button, checks the progress text, waits for the task and returns its toast.
     */
    private String runTask(AlertDialog dialog, int which, String progress) {
        // The toast count before the click. A toast already on screen cannot satisfy the wait,
        // only one raised by this task.
        int toasts = ShadowToast.shownToastCount();
        click(dialog, which);
        // After the press, the latest dialog is the progress dialog of the running task, not the
        // dialog that was clicked.
        AlertDialog running = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(progress, message(running));
        // The task is done only when its progress dialog is gone and a new toast has appeared.
        // Returning the latest toast then gives this task's result.
        waitFor(() -> !running.isShowing() && ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private String disableByName(String name) {
        AlertDialog dialog = menu(R.id.action_disable_package);
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Read straight after the click, with no wait, so this action toasts before the click
        // returns.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bloatwareDialogDisablesCheckedThenAll() {
        install("com.sprint.zone", "Sprint zone", true);
        start();
        // The query narrows the list, so group 1 shows only the Sprint package, as the wait
        // checks. The bloatware dialog below still lists both bloatware packages.
        activity.searchView.setQuery("sprint", false);
        waitFor(() -> PackageScreen.shown(activity, 1).equals("com.sprint.zone"));
        AlertDialog dialog = menu(R.id.action_disable_bloatware);
        assertEquals("Disable bloatware", shadowOf(dialog).getTitle().toString());
        assertArrayEquals(new String[] {"Carrier hub", "Sprint zone"}, shadowOf(dialog).getItems());
        assertEquals("Disable", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        ListView rows = dialog.getListView();
        // Both rows start checked, but the checks may be applied after the dialog shows, so the
        // test waits for them.
        waitFor(() -> rows.isItemChecked(0) && rows.isItemChecked(1));
        // Unchecks "Sprint zone", so only "Carrier hub" is disabled.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("1 packages disabled",
                runTask(dialog, DialogInterface.BUTTON_POSITIVE, "Disabling packages…"));
        assertTrue(isDisabled(PackageScreen.CARRIER));
        assertFalse(isDisabled("com.sprint.zone"));
        // The header counts disabled over listed rows in the filtered group. Sprint zone is still
        // enabled, so it reads 0/1, and 1/1 after "Disable all" below.
        assertEquals("Bloatware (0/1)", PackageScreen.group(activity, 1));

        dialog = menu(R.id.action_disable_bloatware);
        // The second dialog lists only bloatware that is still enabled. Its neutral button
        // disables every listed package without regard to the checks.
        assertArrayEquals(new String[] {"Sprint zone"}, shadowOf(dialog).getItems());
        assertEquals("Disable all", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        assertEquals("1 packages disabled",
                runTask(dialog, DialogInterface.BUTTON_NEUTRAL, "Disabling packages…"));
        assertTrue(isDisabled("com.sprint.zone"));
        assertEquals("Bloatware (1/1)", PackageScreen.group(activity, 1));
    }

    @Test
    public void enableAllEnablesDisabledPackages() {
        start();
        AlertDialog confirm = menu(R.id.action_enable_all);
        assertEquals("Enable every disabled package?", message(confirm));
        // Only RADIO starts disabled on this screen, hence a count of 1.
        assertEquals("1 packages enabled",
                runTask(confirm, DialogInterface.BUTTON_POSITIVE, "Enabling packages…"));
        assertFalse(isDisabled(PackageScreen.RADIO));
        // After enabling, none of the three system packages is disabled.
        assertEquals("System packages (0/3)", PackageScreen.group(activity, 2));
        ImageView state = PackageScreen.row(activity, PackageScreen.RADIO).findViewById(R.id.iv_disable);
        // The row's state icon is redrawn from the green "enabled" drawable, so the list itself is
        // refreshed, not only the package.
        assertEquals(R.drawable.ic_enabled_green, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clearDataWipesOnlyDisabledPackages() {
        // The second size argument is what getApplicationDataSize reports, as the assertions below
        // read 5000 and 7000 back.
        ShadowEnterpriseContext.setSizes(PackageScreen.RADIO, 100, 5000, 300);
        ShadowEnterpriseContext.setSizes(PackageScreen.NOTES, 100, 7000, 300);
        start();
        AlertDialog confirm = menu(R.id.action_clear_data);
        assertEquals("Clear the data of every disabled package?", message(confirm));
        assertEquals("Data cleared for 1 packages",
                runTask(confirm, DialogInterface.BUTTON_POSITIVE, "Clearing package data…"));
        ApplicationPolicy policy = ShadowEnterpriseContext.device().getApplicationPolicy();
        // RADIO was disabled, so its data is wiped. NOTES is enabled, so its 7000 bytes stay.
        assertEquals(0, policy.getApplicationDataSize(PackageScreen.RADIO));
        assertEquals(7000, policy.getApplicationDataSize(PackageScreen.NOTES));
    }

    @Test
    public void disablePackageByNameDisablesItOrRefusesFirmware() {
        install("com.android.settings", "Settings", true);
        start();
        assertEquals("Disable a package by name",
                shadowOf(menu(R.id.action_disable_package)).getTitle().toString());
        assertEquals("com.example.notes disabled", disableByName(PackageScreen.NOTES));
        assertTrue(isDisabled(PackageScreen.NOTES));

        // The settings package, installed above, is refused with a toast and left enabled.
        assertEquals("This package cannot be disabled", disableByName("com.android.settings"));
        assertFalse(isDisabled("com.android.settings"));
    }

    @Test
    public void untouchedDialogDisablesAllThenNothingIsLeftToDo() {
        start();
        // Pressing positive without touching the checks disables every listed bloatware package;
        // here that is only CARRIER.
        assertEquals("1 packages disabled", runTask(menu(R.id.action_disable_bloatware),
                DialogInterface.BUTTON_POSITIVE, "Disabling packages…"));
        assertTrue(isDisabled(PackageScreen.CARRIER));
        // A second run finds no enabled bloatware and toasts a "nothing done" message instead of a
        // zero count. Enable all and clear data behave the same below.
        assertEquals("No package was disabled", runTask(menu(R.id.action_disable_bloatware),
                DialogInterface.BUTTON_POSITIVE, "Disabling packages…"));
        runTask(menu(R.id.action_enable_all), DialogInterface.BUTTON_POSITIVE, "Enabling packages…");
        assertEquals("No package was enabled", runTask(menu(R.id.action_enable_all),
                DialogInterface.BUTTON_POSITIVE, "Enabling packages…"));
        // Enable all just ran, so no package is disabled and clear data has nothing to wipe.
        assertEquals("No data was cleared", runTask(menu(R.id.action_clear_data),
                DialogInterface.BUTTON_POSITIVE, "Clearing package data…"));
    }

    @Test
    public void missingPackageIsReportedNotInstalled() {
        start();
        assertEquals("com.example.gone is not installed", disableByName("com.example.gone"));
        // Exactly one toast, so an unknown name raises only the "not installed" message.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void absentPolicyServiceRefusesTheChange() {
        start();
        // Wraps the activity so that the "enterprise_policy" service lookup yields null and every
        // other service is passed through.
        ContextWrapper noPolicy = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return "enterprise_policy".equals(name) ? null : super.getSystemService(name);
            }
        };
        // With no policy service, setAppEnabled returns false instead of changing the package.
        assertFalse(LicenseHelper.setAppEnabled(noPolicy, PackageScreen.NOTES, true));
    }
}
