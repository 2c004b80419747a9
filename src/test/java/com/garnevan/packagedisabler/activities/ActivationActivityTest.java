package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.message;
import static com.garnevan.packagedisabler.TestDevice.waitForNewDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J1: the license gate. The licensing stand-in always refuses, so no path reaches the package
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    /**
     * No screen that was started is the package list.
     */
    private static void assertListNotOpened(ShadowActivity shadow) {
        for (Intent started = shadow.getNextStartedActivity(); started != null;
             started = shadow.getNextStartedActivity()) {
            assertFalse(started.getComponent() != null && PackageActivity.class.getName()
                    .equals(started.getComponent().getClassName()));
        }
    }

    private ActivationActivity passAdminDialog() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        AlertDialog admin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Admin access", shadowOf(admin).getTitle().toString());
        assertEquals("Contact", admin.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(admin, DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    @Test
    public void adminGrantedThenRefusedLicenseShowsErrorWithRetryAndUninstall() {
        ActivationActivity activity = passAdminDialog();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());

        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        AlertDialog error = waitForNewDialog(null);
        assertEquals("License check failed", shadowOf(error).getTitle().toString());
        assertEquals("This copy of the app could not be verified.", message(error));

        click(error, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = waitForNewDialog(error);
        assertNotSame(error, again);
        assertEquals("License check failed", shadowOf(again).getTitle().toString());

        click(again, DialogInterface.BUTTON_NEGATIVE);
        Intent uninstall = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.garnevan.packagedisabler", uninstall.getDataString());
        assertListNotOpened(shadow);
    }

    @Test
    public void cancelOnErrorDialogAndRefusedAdminBothClose() {
        ActivationActivity activity = passAdminDialog();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        click(waitForNewDialog(null), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());

        ActivationActivity refused = passAdminDialog();
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        assertListNotOpened(shadowOf(refused));
    }

    @Test
    public void contactOpensMailAndCancelCloses() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Questions regarding Admin Access", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedEnterpriseActivationShowsLicenseError() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        activity.progressDialog.show();
        activity.activateLicense2("any license");
        AlertDialog error = waitForNewDialog(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("License error", shadowOf(error).getTitle().toString());
        assertFalse(activity.checking);
        assertListNotOpened(shadowOf(activity));
    }
}
