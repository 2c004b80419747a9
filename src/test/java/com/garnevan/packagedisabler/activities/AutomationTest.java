/*
 * Drives AddActivity under Robolectric to build and save an automation, then checks what it
 * stored, which alarms it scheduled, and what firing them does to the picked packages. noon()
 * moves the JVM default time zone so that "today" is a known weekday far from midnight, and
 * restoreZone puts the captured zone back after each test. days() and pick() work the weekday
 * dialog behind a TextView. fireAlarms() replays every scheduled alarm and runs each service
 * started as a result, so a test saves first, then fires, then waits for the package state.
 */
package com.garnevan.packagedisabler.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.prefs;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.CLOCK;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.NOTES;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.WakefulService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * An automation saves its apps and days and schedules alarms that apply the set.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationTest {
    /**
     * Captured when the test instance is built, before noon() replaces the process-wide default,
     * so that restoreZone can undo the change.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Shadow of the app's AlarmManager, so tests can read the scheduled alarms and fire them by
     * hand.
     */
    private final ShadowAlarmManager alarms = shadowOf(context().getSystemService(AlarmManager.class));

    /**
     * Runs after every test, because TimeZone.setDefault in noon() changes global state that later
     * tests and classes would otherwise inherit.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Picks a default time zone where it is now noon of today's (0) or tomorrow's (1) UTC date,
     * far from midnight; returns that weekday (Sunday = 0).
     */
    private static int noon(int day) {
        long now = System.currentTimeMillis();
        // Zone offset = (day + ½) days minus the milliseconds already gone since UTC midnight, so
        // local time becomes noon of the chosen UTC date. For example, at 09:00 UTC with day 0 the
        // offset is 12h − 9h = +3h, giving 12:00. With day 1 the offset is 36h − 9h = +27h, giving
        // noon tomorrow. The largest offset, just under 36h (about 129.6 million ms), still fits
        // the int cast.
        long offset = AlarmManager.INTERVAL_DAY * (day * 2 + 1) / 2 - now % AlarmManager.INTERVAL_DAY;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "noon"));
        // Calendar.getInstance reads the default zone set just above. DAY_OF_WEEK counts Sunday as
        // 1, so subtracting 1 gives Sunday = 0, the index the day dialog uses.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Opens the days dialog of the text, flips the days and presses the button.
     */
    private static String days(TextView text, int button, int... flips) {
        text.performClick();
        // Runs the queued main-thread work so the dialog opened by the click exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int day : flips) {
            // Each click toggles that day's tick, so a day listed twice ends up unchanged.
            shadowOf(dialog).clickOnItem(day);
        }
        click(dialog, button);
        return text.getText().toString();
    }

    /**
     * Leaves only the two days ticked in the dialog; returns them as stored.
     */
    private static String pick(TextView text, int a, int b) {
        // The dialog starts with all seven days ticked, as the other test shows "Every day" on a
        // fresh screen. Flipping every day except a and b leaves just those two ticked.
        days(text, BUTTON_POSITIVE, IntStream.range(0, 7).filter(d -> d != a && d != b).toArray());
        // Days are stored as their digits in ascending order. For example, a = 5 and b = 0 give
        // "05".
        return "" + Math.min(a, b) + Math.max(a, b);
    }

    /**
     * Fires every alarm and runs the services they start; returns how many started.
     */
    private int fireAlarms() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // Idling lets the alarm broadcasts be handled, which is what queues the service starts
        // counted below.
        shadowOf(Looper.getMainLooper()).idle();
        int started = 0;
        // Drains the started-service queue, so each service intent is counted once. Services are
        // not run automatically here, so each one is built and given a start command explicitly.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null; started++) {
            Robolectric.buildIntentService(WakefulService.class, service).create().startCommand(0, 1);
        }
        return started;
    }

    @Test
    public void savedAutomationAppliesItsPickedAppsOnlyOnTheDaysOfEachAction() {
        // Today's weekday after the zone is moved to noon. The disable days picked below include
        // it and the enable days do not.
        int today = noon(0);
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        add.targetsText.performClick();
        IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        // Request code the add screen uses when it launches the app picker. The picker's result is
        // delivered back with the same intent.
        assertEquals(101, request.requestCode);
        TargetActivity picker = TargetPickerTest.start(TargetActivity.class, request.intent);
        tap(picker, NOTES);
        tap(picker, CLOCK);
        shadowOf(picker).clickMenuItem(R.id.action_save);
        // Feeds the picker's result code and intent back into the add screen, as the system would
        // after the picker finishes.
        shadowOf(add).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals("2 apps chosen", add.targetsText.getText().toString());

        // The first click hides the enable section (GONE). The second click shows it again, so its
        // fields stay set for the save.
        add.findViewById(R.id.rl_enable).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.ll_enable).getVisibility());
        add.findViewById(R.id.rl_enable).performClick();
        add.disableTimeText.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(6, 30);
        click(time, BUTTON_POSITIVE);
        assertEquals("06:30", add.disableTimeText.getText().toString());
        String disableDays = pick(add.disableDaysText, today, (today + 2) % 7);
        // The enable days are today + 1 and today + 3 (mod 7), disjoint from the disable days
        // today and today + 2. On any one date only one of the two actions applies.
        String enableDays = pick(add.enableDaysText, (today + 1) % 7, (today + 3) % 7);
        shadowOf(add).clickMenuItem(R.id.action_save);

        String prefs = "com.garnevan.packagedisabler.prefs.";
        // An exact map match, so the save must write these four keys and nothing else. The "1"
        // suffix ties each key to the id stored under current.id.
        assertEquals(Map.of(prefs + "current.id", 1, prefs + "targets1", Set.of(NOTES, CLOCK),
                prefs + "disable.day1", disableDays,
                "com.garnevan.pacakgedisabler.prefs.enable.day1", enableDays), prefs().getAll());
        // Each alarm repeats daily. The disable alarm sits at the picked 06:30. The enable alarm
        // sits at 07:00, which this test never sets, so 07:00 is the add screen's own starting
        // value.
        assertEquals(Set.of("06:30 " + AlarmManager.INTERVAL_DAY, "07:00 " + AlarmManager.INTERVAL_DAY),
                alarms.getScheduledAlarms().stream().map(a -> new SimpleDateFormat("HH:mm ")
                        .format(a.getTriggerAtMs()) + a.getIntervalMs()).collect(Collectors.toSet()));
        // Both alarms fire, but only one service starts: today is a disable day and not an enable
        // day.
        assertEquals(1, fireAlarms());
        waitFor(() -> isDisabled(NOTES) && isDisabled(CLOCK));
        // Moving to noon of the next UTC date makes today + 1 the current weekday. That date is an
        // enable day and not a disable day, so the same two alarms now start only the enable
        // action.
        noon(1);
        assertEquals(1, fireAlarms());
        waitFor(() -> !isDisabled(NOTES) && !isDisabled(CLOCK));
    }

    @Test
    public void daysReadAsExceptionsFromFiveDaysOnAndCancelKeepsThem() {
        // A fresh add screen shows every day ticked, so each flip below removes or restores one
        // day from "Every day".
        TextView text = Robolectric.buildActivity(AddActivity.class).setup().get().enableDaysText;
        assertEquals("Every day", text.getText().toString());
        // Six of seven days are ticked, so the label names the one exception.
        assertEquals("Every day except Sunday", days(text, BUTTON_POSITIVE, 0));
        // Five days ticked are still read as exceptions, listed in index order.
        assertEquals("Every day except Sunday, Saturday", days(text, BUTTON_POSITIVE, 6));
        // Unticking Monday leaves four days, below five, so the label lists the ticked days
        // instead.
        assertEquals("Tuesday, Wednesday, Thursday, Friday", days(text, BUTTON_POSITIVE, 1));
        // Cancel discards the flips of Tuesday and Wednesday, so the label and the stored days
        // keep the previous choice.
        assertEquals("Tuesday, Wednesday, Thursday, Friday", days(text, BUTTON_NEGATIVE, 2, 3));
    }
}
