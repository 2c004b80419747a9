package com.garnevan.packagedisabler.activities;

import static android.app.Activity.RESULT_OK;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.NOTES;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.RADIO;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.start;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.tap;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.ticked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.receivers.FireReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * J15: the Tasker plug-in saves the chosen apps and mode, and firing the setting applies it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerPluginTest {
    private static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    private static final String PACKAGES = "com.garnevan.packagedisabler.tasker.packages";

    private static TaskerActivity edit(Bundle bundle) {
        return start(TaskerActivity.class,
                new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING").putExtra(BUNDLE, bundle));
    }

    private static Bundle save(TaskerActivity activity, String blurb) {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(blurb, result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
        return result.getBundleExtra(BUNDLE);
    }

    private static void fire(Bundle bundle) {
        context().sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .setComponent(new ComponentName(context(), FireReceiver.class)).putExtra(BUNDLE, bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedSettingFiresAndReopensForEditing() {
        TaskerActivity activity = edit(null);
        tap(activity, NOTES);
        tap(activity, RADIO);
        shadowOf(activity).clickMenuItem(R.id.action_disable);
        Bundle enable = save(activity, "Enable 2 apps");
        fire(enable);
        waitFor(() -> !isDisabled(RADIO));

        TaskerActivity again = edit(enable);
        assertTrue(ticked(again, NOTES) && ticked(again, RADIO));
        shadowOf(again).clickMenuItem(R.id.action_disable);
        fire(save(again, "Disable 2 apps"));
        waitFor(() -> isDisabled(NOTES) && isDisabled(RADIO));
    }

    @Test
    public void bundlesWithAnExtraOrAMissingKeyAreIgnored() {
        Bundle valid = new Bundle();
        valid.putStringArrayList(PACKAGES, new ArrayList<>(Arrays.asList(NOTES)));
        valid.putBoolean("com.garnevan.packagedisabler.tasker.is.disable", true);
        Bundle extraKey = new Bundle(valid);
        extraKey.putString("other", "x");
        Bundle noList = new Bundle(valid);
        noList.remove(PACKAGES);
        for (Bundle invalid : new Bundle[] {extraKey, noList}) {
            assertFalse(ticked(edit(invalid), NOTES));
            fire(invalid);
            assertFalse(isDisabled(NOTES));
        }
        fire(valid);
        waitFor(() -> isDisabled(NOTES));
    }
}
