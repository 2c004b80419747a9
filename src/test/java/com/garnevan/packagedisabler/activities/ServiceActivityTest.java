/*
 * Opens the services screen of a Sync package with two services the way the app does: through the
 * services button of its details dialog, then by building ServiceActivity from the captured
 * intent. Helpers reduce a row to its short name, full class name and on or off, and a toggle's
 * outcome to the latest toast plus PUSH's component setting, so each step is one string
 * comparison. The first test toggles both ways from the row icon and from the row's dialog, whose
 * neutral button starts a web search. The second searches, then removes the package so that a
 * toggle is refused.
 */
package com.garnevan.packagedisabler.activities;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.install;
import static com.garnevan.packagedisabler.TestDevice.packageManager;
import static com.garnevan.packagedisabler.TestDevice.text;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.TestDevice.waitForNewDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnevan.packagedisabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The services of a package, opened from its details, searched, toggled from a dialog or
 * the row icon.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
    private static final String SYNC = "com.example.sync";
    private static final ComponentName PUSH = new ComponentName(SYNC, SYNC + ".PushService");
    /**
     * Rows print the short class name followed by the full one, as row() joins them.
     */
    private static final String PUSH_ROW = "PushService " + PUSH.getClassName();

    /** Opens Sync's services from the services button of its details dialog. */
    private static ServiceActivity open() {
        install(SYNC, "Sync", false, SYNC + ".SyncService", PUSH.getClassName());
        ActivityController<PackageActivity> packages = PackageScreen.start();
        PackageDetailsTest.open(packages.get(), SYNC, false).findViewById(R.id.btn_srv_manage)
                .performClick();
        // The click only records the intent, so it is taken here and used to build the services
        // screen.
        Intent intent = shadowOf(packages.get()).getNextStartedActivity();
        packages.pause();
        return Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
    }

    /** The list's row at the position, as laid out. */
    private static View child(ServiceActivity activity, int position) {
        // Idling lays out the list; getChildAt counts laid-out rows, so after a search position 0
        // is the first row left.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) activity.findViewById(R.id.lv_services)).getChildAt(position);
    }

    /** The row's short name, full name and state icon (on or off). */
    private static String row(ServiceActivity activity, int position) {
        View row = child(activity, position);
        ImageView icon = row.findViewById(R.id.iv_disable_service);
        // Any drawable other than the green enabled one reads as off.
        boolean on = shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_enabled_green;
        return text(row, R.id.tv_service_name) + " " + text(row, R.id.tv_service_detailed_name)
                + (on ? " on" : " off");
    }

    /** The latest toast and PUSH's enabled setting on the device (1 enabled, 2 disabled). */
    private static String state() {
        // The setting is a PackageManager constant; 0 is the default, meaning no setting was
        // written for PUSH.
        return ShadowToast.getTextOfLatestToast() + ", "
                + packageManager().getComponentEnabledSetting(PUSH);
    }

    private static String tapIcon(ServiceActivity activity, int position) {
        child(activity, position).findViewById(R.id.iv_disable_service).performClick();
        return state();
    }

    private static AlertDialog tapRow(ServiceActivity activity) {
        // Saved so that the wait skips a dialog left from an earlier tap; the click always targets
        // the second row, which is PUSH.
        AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) activity.findViewById(R.id.lv_services)).performItemClick(child(activity, 1), 1, 1);
        return waitForNewDialog(previous);
    }

    /** Presses the toggle in PUSH's dialog, which must name the action. */
    private static String dialogToggle(ServiceActivity activity, String action) {
        AlertDialog dialog = tapRow(activity);
        // The dialog title is the short name and the positive button names the action, so
        // "PushService Disable" means the press will disable.
        assertEquals("PushService " + action, shadowOf(dialog).getTitle() + " "
                + dialog.getButton(BUTTON_POSITIVE).getText());
        click(dialog, BUTTON_POSITIVE);
        return state();
    }

    @Test
    public void bothServicesShowAndTheIconAndTheDialogToggleOneBothWays() {
        ServiceActivity activity = open();
        assertEquals("Sync", activity.getTitle().toString());
        assertEquals("SyncService com.example.sync.SyncService on", row(activity, 0));
        assertEquals(PUSH_ROW + " on", row(activity, 1));

        // The icon tap disables PUSH: the toast names it and the setting becomes 2.
        assertEquals("PushService disabled, 2", tapIcon(activity, 1));
        assertEquals(PUSH_ROW + " off", row(activity, 1));
        assertEquals("PushService enabled, 1", tapIcon(activity, 1));
        assertEquals(PUSH_ROW + " on", row(activity, 1));
        assertEquals("PushService disabled, 2", dialogToggle(activity, "Disable"));
        assertEquals(PUSH_ROW + " off", row(activity, 1));
        assertEquals("PushService enabled, 1", dialogToggle(activity, "Enable"));
        assertEquals(PUSH_ROW + " on", row(activity, 1));

        click(tapRow(activity), BUTTON_NEUTRAL);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals(PUSH.getClassName(), web.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void searchNarrowsTheRowsAndARefusedToggleKeepsTheState() {
        ServiceActivity activity = open();
        Toolbar bar = activity.findViewById(R.id.action_bar);
        MenuItem search = bar.getMenu().findItem(R.id.action_search);
        // The search view sits in the toolbar's action view, which is expanded before a query is
        // set.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("PUSH", false);
        // "PUSH" matches "PushService" regardless of case, and SyncService drops out, leaving one
        // row.
        waitFor(() -> ((ListView) activity.findViewById(R.id.lv_services)).getChildCount() == 1);
        assertEquals(PUSH_ROW + " on", row(activity, 0));

        // With Sync gone from the package manager the toggle fails: the toast reports it, the
        // setting stays 0 and the row stays on.
        shadowOf(packageManager()).removePackage(SYNC);
        assertEquals("The service state could not be changed, 0", tapIcon(activity, 0));
        assertEquals(PUSH_ROW + " on", row(activity, 0));
    }
}
