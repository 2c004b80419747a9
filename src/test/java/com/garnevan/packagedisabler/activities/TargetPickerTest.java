/*
 * Tests the target picker and supplies helpers that the other app list screens reuse. start
 * installs Notes, Clock and Radio, disables Radio, builds the given activity with its intent and
 * waits for the spinner to hide. position finds a package in the adapter's current,
 * search-filtered contents, ticked binds that row afresh to read its checkbox, and tap clicks the
 * row and drains the main looper. The test ticks targets across searches and saves them, then
 * checks that going back with changes asks before discarding.
 */
package com.garnevan.packagedisabler.activities;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.install;
import static com.garnevan.packagedisabler.TestDevice.message;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garnevan.packagedisabler.AppListAdapter;
import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The target picker ticks the given apps, toggles taps, searches without losing ticks and
 * returns the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetPickerTest {
    static final String NOTES = "com.example.notes";
    static final String CLOCK = "com.example.clock";
    static final String RADIO = "com.example.radio";

    /**
     * Starts an app list screen (also the widget and Tasker ones) with Notes, Clock and Radio
     * (disabled) installed, and waits for the list.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        install(NOTES, "Notes", false);
        install(CLOCK, "Clock", true);
        install(RADIO, "Radio", true);
        TestDevice.disable(RADIO);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Gives -1 while the current search hides the package, which the waits below use to tell when
     * filtering has finished.
     */
    private static int position(ListView list, String packageName) {
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getAppInfo(i).getPackageName().equals(packageName)) {
                return i;
            }
        }
        return -1;
    }

    static boolean ticked(Activity activity, String packageName) {
        ListView list = activity.findViewById(R.id.lv_apps);
        // Binds a fresh row for the package, so callers pass only packages that are shown, since
        // position gives -1 otherwise.
        View row = list.getAdapter().getView(position(list, packageName), null, list);
        return ((CheckBox) row.findViewById(R.id.cb_tick)).isChecked();
    }

    static void tap(Activity activity, String packageName) {
        ListView list = activity.findViewById(R.id.lv_apps);
        int i = position(list, packageName);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Idling lets the click's work finish before a tick is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapsToggleTheGivenTargetsSaveReturnsThemAndBackDiscards() {
        // The same extra carries the initial targets in and the chosen ones back.
        String extra = "com.garnevan.packagedisabler.extra.target";
        TargetActivity activity = start(TargetActivity.class, new Intent()
                .putStringArrayListExtra(extra, new ArrayList<>(Arrays.asList(CLOCK, NOTES))));
        // Targets from the extra start ticked; Radio, not among them, starts unticked.
        assertTrue(ticked(activity, CLOCK));
        assertFalse(ticked(activity, RADIO));
        MenuItem search = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu()
                .findItem(R.id.action_search);
        search.expandActionView();
        // Opening and closing the search must not reset the ticks.
        search.collapseActionView();
        assertTrue(ticked(activity, CLOCK) && ticked(activity, NOTES));
        tap(activity, CLOCK);
        assertFalse(ticked(activity, CLOCK));
        activity.searchView.setQuery("rad", false);
        ListView list = activity.findViewById(R.id.lv_apps);
        // "rad" hides Notes and keeps Radio, so Radio can be ticked while Notes is out of view.
        waitFor(() -> position(list, NOTES) < 0 && position(list, RADIO) >= 0);
        tap(activity, RADIO);
        assertTrue(ticked(activity, RADIO));
        activity.searchView.setQuery("", false);
        waitFor(() -> position(list, NOTES) >= 0);
        // Clearing the query brings Notes back still ticked, so ticks survive filtering.
        assertTrue(ticked(activity, NOTES) && ticked(activity, RADIO));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        // Compared as sets because only membership is asserted: Clock was unticked and Radio
        // ticked.
        assertEquals(new HashSet<>(Arrays.asList(NOTES, RADIO)),
                new HashSet<>(shadowOf(activity).getResultIntent().getStringArrayListExtra(extra)));

        // Without the extra nothing starts ticked, so tapping Notes counts as a change.
        TargetActivity discarded = start(TargetActivity.class, new Intent());
        tap(discarded, NOTES);
        discarded.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Discard your changes?", message(dialog));
        // The positive button discards, so the screen finishes with RESULT_CANCELED.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(discarded.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(discarded).getResultCode());
    }
}
