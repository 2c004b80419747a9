/*
 * Starts PackageActivity through PackageScreen.start and checks three dialogs: the
 * uninstall-reason list from the menu, the widgets dialog that leads to a how-to dialog, and the
 * update dialog. The update dialog depends on LATEST in default preferences. A stored 29 shows it
 * and raises the value to 30. An absent value stores 30 without a dialog, and a stored 30 or 31
 * shows nothing and is kept. Each test pauses the controller at the end.
 */
package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.message;
import static com.garnevan.packagedisabler.TestDevice.prefs;
import static com.garnevan.packagedisabler.TestDevice.waitForNewDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.garnevan.packagedisabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The uninstall feedback dialog, the widget how-to and the dialog shown after an update.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {
    /**
     * Last version seen, compared on each start with the value 30 that the list stores.
     */
    private static final String LATEST = "com.garnevan.packagedisabler.prefs.latest.version";

    /**
     * Starts the list as the first start after an update from version 29.
     */
    private static ActivityController<PackageActivity> startUpdated() {
        // 29 is one below 30, so this start counts as the first one after an update.
        prefs().edit().putInt(LATEST, 29).commit();
        return PackageScreen.start();
    }

    @Test
    public void uninstallReasonsOpenUninstallScreenButKeepDoesNot() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        PackageActivity activity = controller.get();
        // Items 0 to 3 are reasons and item 4 is "Keep the app"; the menu is opened again for each
        // item.
        for (int reason = 0; reason < 5; reason++) {
            shadowOf(activity).clickMenuItem(R.id.action_uninstall);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Why uninstall?", shadowOf(dialog).getTitle().toString());
            assertEquals("Keep the app", shadowOf(dialog).getItems()[4].toString());
            shadowOf(dialog).clickOnItem(reason);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Each reason leads to ACTION_DELETE for the app itself.
            if (reason < 4) {
                assertEquals(Intent.ACTION_DELETE, started.getAction());
                assertEquals("package:com.garnevan.packagedisabler", started.getDataString());
            } else {
                // Earlier intents were each taken off the queue, so null here means that choosing
                // to keep started nothing.
                assertNull(started);
            }
        }
        controller.pause();
    }

    @Test
    public void updateDialogRateOpensStorePage() {
        ActivityController<PackageActivity> controller = startUpdated();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("What's new", shadowOf(update).getTitle().toString());
        // The version is stored as soon as the dialog shows, before any button is pressed, so
        // closing it any way stops it from appearing again.
        assertEquals(30, prefs().getInt(LATEST, -1));
        // The positive button rates the app through a market: URI for the app's package.
        click(update, DialogInterface.BUTTON_POSITIVE);
        Intent rate = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.garnevan.packagedisabler", rate.getDataString());
        controller.pause();
    }

    @Test
    public void widgetsItemShowsHowToAddAWidget() {
        ActivityController<PackageActivity> controller = PackageScreen.start();
        shadowOf(controller.get()).clickMenuItem(R.id.action_widgets);
        AlertDialog widgets = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Widgets", shadowOf(widgets).getTitle().toString());
        click(widgets, DialogInterface.BUTTON_POSITIVE);
        // Passing widgets makes the wait return the how-to dialog, not the widgets dialog itself.
        AlertDialog help = waitForNewDialog(widgets);
        assertEquals("How to add a widget", shadowOf(help).getTitle().toString());
        // Compared with the string resource, so a wording change in res does not break the test.
        assertEquals(context().getString(R.string.dialog_how_widget_message), message(help));
        controller.pause();
    }

    @Test
    public void updateDialogCancelsWithoutRating() {
        ActivityController<PackageActivity> controller = startUpdated();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The update dialog has no neutral action; its button exists but is GONE.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        click(update, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(update.isShowing());
        // The negative button only dismisses the dialog, with no intent started.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.pause();
    }

    @Test
    public void noUpdateDialogUnlessSavedVersionIsOlder() {
        // With no stored value, no dialog shows and 30 is stored.
        ActivityController<PackageActivity> controller = PackageScreen.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(30, prefs().getInt(LATEST, -1));
        controller.pause();

        // A second start with 30 stored shows nothing, since the stored version is not older.
        controller = PackageScreen.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause();

        // A newer stored version, 31, shows no dialog and is not lowered to 30.
        prefs().edit().putInt(LATEST, 31).commit();
        controller = PackageScreen.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(31, prefs().getInt(LATEST, -1));
        controller.pause();
    }
}
