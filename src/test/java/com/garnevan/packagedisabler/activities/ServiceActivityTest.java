package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.install;
import static com.garnevan.packagedisabler.TestDevice.message;
import static com.garnevan.packagedisabler.TestDevice.packageManager;
import static com.garnevan.packagedisabler.TestDevice.text;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.TestDevice.waitForNewDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnevan.packagedisabler.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J11: the services of a package, searched, toggled from a dialog or the row icon.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
    private static final String SYNC = "com.example.sync";
    private static final ComponentName PUSH = new ComponentName(SYNC, SYNC + ".PushService");

    @Before
    public void installSync() {
        install(SYNC, "Sync", false, SYNC + ".SyncService", SYNC + ".PushService");
    }

    private static ServiceActivity start() {
        Intent intent = new Intent(context(), ServiceActivity.class)
                .putExtra("com.garnevan.packagedisabler.extra.service.intent.packagename", SYNC)
                .putExtra("com.garnevan.packagedisabler.extra.service.intent.packageTitle", "Sync");
        return Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
    }

    private static View row(ServiceActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_services);
        return activity.adapter.getView(position, null, list);
    }

    private static int icon(View row) {
        ImageView state = row.findViewById(R.id.iv_disable_service);
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    private static AlertDialog tap(ServiceActivity activity, int position) {
        AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = activity.findViewById(R.id.lv_services);
        list.performItemClick(row(activity, position), position, position);
        return waitForNewDialog(previous);
    }

    private static int setting() {
        return packageManager().getComponentEnabledSetting(PUSH);
    }

    private static void search(ServiceActivity activity, String query, int count) {
        activity.searchView.setQuery(query, false);
        waitFor(() -> activity.adapter.getCount() == count);
    }

    @Test
    public void searchedServiceIsToggledSearchedOnWebAndToggledBackByIcon() {
        ServiceActivity activity = start();
        assertEquals("Sync", activity.getTitle().toString());
        View first = row(activity, 0);
        assertEquals("SyncService", text(first, R.id.tv_service_name));
        assertEquals(SYNC + ".SyncService", text(first, R.id.tv_service_detailed_name));
        assertEquals(R.drawable.ic_enabled_green, icon(first));

        search(activity, "sync.PUSH", 1);
        AlertDialog dialog = tap(activity, 0);
        assertEquals("PushService", shadowOf(dialog).getTitle().toString());
        assertEquals(PUSH.getClassName(), message(dialog));
        assertEquals("Disable", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, setting());
        assertEquals("PushService disabled", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_disabled_red, icon(row(activity, 0)));

        click(tap(activity, 0), DialogInterface.BUTTON_NEUTRAL);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals(PUSH.getClassName(), web.getStringExtra(SearchManager.QUERY));

        search(activity, "", 2);
        row(activity, 1).findViewById(R.id.iv_disable_service).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, setting());
        assertEquals("PushService enabled", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_enabled_green, icon(row(activity, 1)));
    }

    @Test
    public void stateIsReadFromDeviceAndFailedToggleKeepsIt() {
        packageManager().setComponentEnabledSetting(PUSH,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        ServiceActivity activity = start();
        assertEquals(2, activity.adapter.getCount());
        assertEquals(R.drawable.ic_disabled_red, icon(row(activity, 1)));
        assertEquals("Enable", tap(activity, 1).getButton(DialogInterface.BUTTON_POSITIVE)
                .getText().toString());

        shadowOf(packageManager()).removePackage(SYNC);
        row(activity, 0).findViewById(R.id.iv_disable_service).performClick();
        assertEquals("The service state could not be changed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_enabled_green, icon(row(activity, 0)));
    }
}
