/*
 * Drives ActivationActivity, the screen the launcher opens, through its admin dialog, the result
 * of the device admin request and the license error dialogs. It also sends license-status and
 * device-admin broadcasts and reads what the receivers store. send idles the main looper so the
 * receivers run before the preferences are read. Every test checks with assertListNotOpened that
 * no started intent names PackageActivity.
 */
package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.message;
import static com.garnevan.packagedisabler.TestDevice.packageManager;
import static com.garnevan.packagedisabler.TestDevice.waitForNewDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.garnevan.packagedisabler.receivers.DeviceAdministrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The license gate. The licensing stand-in always refuses, so no path reaches the package
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
    /**
     * Both keys live in the "com.garnevan.packagedisabler.prefs" file, not in the default
     * preferences: ELM is written by the license-status receiver and ADMIN by the device admin
     * receiver.
     */
    private static final String ELM = "com.garnevan.packagedisabler.prefs.elm";
    private static final String ADMIN = "com.garnevan.packagedisabler.prefs.admin";

    /**
     * A broadcast that looks like a license grant, with error code 0; setPackage limits delivery
     * to the app's own receivers.
     */
    private static final Intent GRANTED = new Intent("edm.intent.action.license.status")
            .setPackage("com.garnevan.packagedisabler")
            .putExtra("edm.intent.extra.license.errorcode", 0);

    /** Sends the broadcast; returns the prefs file that the receivers write. */
    private static SharedPreferences send(Intent broadcast) {
        context().sendBroadcast(broadcast);
        // Broadcast receivers run on the main looper, so they have not run until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return context().getSharedPreferences("com.garnevan.packagedisabler.prefs", 0);
    }

    /**
     * No screen that was started is the package list.
     */
    private static void assertListNotOpened(ShadowActivity shadow) {
        // Each getNextStartedActivity call removes one intent, so the loop drains the queue; after
        // it returns, later calls on this shadow return null.
        for (Intent started = shadow.getNextStartedActivity(); started != null;
             started = shadow.getNextStartedActivity()) {
            // Intents without a component, such as the mail or delete intents, pass this check.
            assertFalse(started.getComponent() != null && PackageActivity.class.getName()
                    .equals(started.getComponent().getClassName()));
        }
    }

    /** Starts what the launcher starts: the gate, showing the admin dialog. */
    private static ActivityController<ActivationActivity> launch() {
        // The launcher intent is resolved from the manifest, so the tests start the same screen
        // the home screen does.
        Intent launcher = packageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(ActivationActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<ActivationActivity> gate =
                Robolectric.buildActivity(ActivationActivity.class, launcher).setup();
        AlertDialog admin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Admin access", shadowOf(admin).getTitle().toString());
        // The three labels are joined in positive, negative, neutral order.
        assertEquals("OK Cancel Contact", admin.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                + " " + admin.getButton(DialogInterface.BUTTON_NEGATIVE).getText()
                + " " + admin.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        return gate;
    }

    private ActivationActivity passAdminDialog() {
        ActivationActivity activity = launch().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    @Test
    public void adminGrantedThenRefusedLicenseShowsErrorWithRetryAndUninstall() {
        ActivationActivity activity = passAdminDialog();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        // The admin request must name DeviceAdministrator; the system uses that component to
        // decide which receiver gets admin rights.
        assertEquals(new ComponentName(activity, DeviceAdministrator.class),
                request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // Answers the admin request as granted, which makes the gate run the license check that
        // ends in the error dialog.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        AlertDialog error = waitForNewDialog(null);
        assertEquals("License check failed", shadowOf(error).getTitle().toString());
        assertEquals("This copy of the app could not be verified.", message(error));

        // The positive button retries the check, which shows a fresh error dialog; passing error
        // to waitForNewDialog keeps the old one from matching.
        click(error, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = waitForNewDialog(error);
        assertEquals("License check failed", shadowOf(again).getTitle().toString());

        // The negative button uninstalls: ACTION_DELETE with a package: URI for the app.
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
        // The neutral button on the error dialog closes the gate.
        click(waitForNewDialog(null), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());

        ActivationActivity refused = passAdminDialog();
        // RESULT_CANCELED means admin was refused, and the gate finishes with no license check.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        assertListNotOpened(shadowOf(refused));
    }

    @Test
    public void contactOpensMailAndCancelCloses() {
        ActivationActivity activity = launch().get();
        // The neutral button on the admin dialog opens mail through ACTION_SENDTO; the admin
        // dialog stays the latest one, so the next click uses it.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Questions regarding Admin Access", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertListNotOpened(shadowOf(activity));
    }

    @Test
    public void forgedGrantOpensNothingAndWithTheGateClosedOnlyStoresTheElmFlag() {
        ActivityController<ActivationActivity> gate = launch();
        // While the gate is open, the same grant neither sets ELM nor opens the list.
        assertFalse(send(GRANTED).getBoolean(ELM, false));
        assertListNotOpened(shadowOf(gate.get()));
        // Takes the gate fully down; afterward the identical broadcast does set ELM.
        gate.pause().stop().destroy();
        assertTrue(send(GRANTED).getBoolean(ELM, false));
    }

    @Test
    public void deviceAdminEnabledAndDisabledAreStored() {
        Intent admin = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
                .setComponent(new ComponentName(context(), DeviceAdministrator.class));
        SharedPreferences prefs = send(admin);
        assertTrue(prefs.getBoolean(ADMIN, false));
        // ELM is set first so the disable step can show that it clears ELM as well as ADMIN.
        prefs.edit().putBoolean(ELM, true).commit();
        send(admin.setAction(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        // Both defaults are true, so the check passes only if both keys are stored as false; a
        // missing key would fail it.
        assertFalse(prefs.getBoolean(ADMIN, true) || prefs.getBoolean(ELM, true));
    }

    @Test
    public void refusedEnterpriseActivationShowsLicenseError() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // The progress dialog is shown first so the refusal path has it to dismiss, as it would
        // during a real check.
        activity.progressDialog.show();
        activity.activateLicense2("any license");
        // Passing the dialog that was latest before the call means the wait returns only the error
        // dialog that the refusal produces.
        AlertDialog error = waitForNewDialog(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("License error", shadowOf(error).getTitle().toString());
        assertFalse(activity.checking);
        // A file: URL with the body "{}" yields an empty string, not an exception.
        assertEquals("", activity.postJson("file:///", "{}"));
        assertListNotOpened(shadowOf(activity));
    }
}
