/*
 * Edits the plug-in setting in TaskerActivity, started with an edit intent that carries the saved
 * bundle, and reuses TargetPickerTest's start, tap and ticked on the shared app list. save goes
 * back, confirms the save dialog, and checks the result code, the blurb and the bundle through
 * TaskerBundle. fire sends a fire intent with a bundle straight to FireReceiver, and the test
 * polls the device state. The second test builds bundles with an extra or a missing key and checks
 * that editing and firing both ignore them.
 */
package com.garnevan.packagedisabler.activities;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.message;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.CLOCK;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.NOTES;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.RADIO;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.start;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.tap;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.ticked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.TaskerBundle;
import com.garnevan.packagedisabler.receivers.FireReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The Tasker plug-in saves the chosen apps and mode, and firing the setting applies it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerPluginTest {
    /**
     * Extras that the edit and fire intents and the edit result use for the setting's bundle and
     * its summary text.
     */
    private static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    private static final String BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";

    private static TaskerActivity edit(Bundle bundle) {
        // A null bundle opens an empty setting with nothing ticked.
        return start(TaskerActivity.class,
                new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING").putExtra(BUNDLE, bundle));
    }

    /** Goes back with changes and answers the save dialog with the given button. */
    private static void back(TaskerActivity activity, int button) {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save your changes?", message(dialog));
        click(dialog, button);
        // Both buttons finish the screen; only the result code tells them apart.
        assertTrue(activity.isFinishing());
    }

    /** Confirms the edit and returns the bundle after checking the result and its blurb. */
    private static Bundle save(TaskerActivity activity, String blurb) {
        back(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(blurb, result.getStringExtra(BLURB));
        Bundle bundle = result.getBundleExtra(BUNDLE);
        assertTrue(TaskerBundle.isValidBundle(bundle));
        // Each save in these tests holds Notes and Clock.
        assertEquals(new HashSet<>(Arrays.asList(NOTES, CLOCK)),
                new HashSet<>(TaskerBundle.getPackages(bundle)));
        return bundle;
    }

    private static void fire(Bundle bundle) {
        // The component is set so that the broadcast is delivered to FireReceiver.
        context().sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .setComponent(new ComponentName(context(), FireReceiver.class)).putExtra(BUNDLE, bundle));
        // Idling runs the receiver; the package changes may finish later, which is why callers
        // poll.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedSettingReopensAndFiresCancelReturnsNothing() {
        TaskerActivity activity = edit(null);
        tap(activity, NOTES);
        tap(activity, CLOCK);
        // A new setting disables by default, and the blurb counts the apps: 2.
        Bundle disable = save(activity, "Disable 2 apps");
        assertTrue(TaskerBundle.isDisable(disable));

        TaskerActivity again = edit(disable);
        assertTrue(ticked(again, NOTES) && ticked(again, CLOCK) && !ticked(again, RADIO));
        // The action_disable item switches the mode, so this save reads "Enable 2 apps".
        shadowOf(again).clickMenuItem(R.id.action_disable);
        Bundle enable = save(again, "Enable 2 apps");
        assertFalse(TaskerBundle.isDisable(enable));
        // Saved unchanged, a reopened setting keeps its mode.
        TaskerActivity third = edit(enable);
        // Saving from the menu returns the result without the back dialog.
        shadowOf(third).clickMenuItem(R.id.action_save);
        assertEquals("Enable 2 apps", shadowOf(third).getResultIntent().getStringExtra(BLURB));

        fire(disable);
        // Each fire applies its bundle's mode to both packages.
        waitFor(() -> isDisabled(NOTES) && isDisabled(CLOCK));
        fire(enable);
        waitFor(() -> !isDisabled(NOTES) && !isDisabled(CLOCK));

        TaskerActivity cancelled = edit(null);
        tap(cancelled, NOTES);
        // Declining the save dialog ends with RESULT_CANCELED.
        back(cancelled, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    private static Bundle disabling(String packageName) {
        return TaskerBundle.createBundle(context(), new ArrayList<>(Arrays.asList(packageName)), true);
    }

    @Test
    public void bundlesWithAnExtraOrAMissingKeyAreIgnored() {
        Bundle extraKey = disabling(NOTES);
        extraKey.putString("other", "x");
        // A bundle with an unknown extra key is not loaded when editing, so Notes is not ticked.
        assertFalse(ticked(edit(extraKey), NOTES));
        // Without its flag this bundle would enable Radio, which start() disabled.
        Bundle noFlag = disabling(RADIO);
        noFlag.remove("com.garnevan.packagedisabler.tasker.is.disable");
        assertFalse(TaskerBundle.isValidBundle(extraKey) || TaskerBundle.isValidBundle(noFlag));
        fire(extraKey);
        fire(noFlag);
        // Broadcasts arrive in order: once a valid one has acted, the invalid ones were handled.
        fire(disabling(CLOCK));
        waitFor(() -> isDisabled(CLOCK));
        // Notes stays enabled and Radio disabled, so neither invalid bundle acted.
        assertFalse(isDisabled(NOTES));
        assertTrue(isDisabled(RADIO));
    }
}
