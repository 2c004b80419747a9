package com.garnevan.packagedisabler.activities;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.install;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.prefs;
import static com.garnevan.packagedisabler.TestDevice.waitFor;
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
import com.garnevan.packagedisabler.TestDevice;
import com.garnevan.packagedisabler.WakefulService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * J12: an automation saves its apps and days and schedules alarms that apply the set.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationTest {
    private static final String NOTES = "com.example.notes";
    private static final String CLOCK = "com.example.clock";
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    private final ShadowAlarmManager alarms = shadowOf(context().getSystemService(AlarmManager.class));

    /**
     * Opens the editor and answers its target picker with the apps.
     */
    private static AddActivity start(String... targets) {
        install(NOTES, "Notes", false);
        install(CLOCK, "Clock", true);
        AddActivity activity = Robolectric.buildActivity(AddActivity.class).setup().get();
        activity.targetsText.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), RESULT_OK,
                new Intent().putStringArrayListExtra("com.garnevan.packagedisabler.extra.target",
                        new ArrayList<>(Arrays.asList(targets))));
        return activity;
    }

    /**
     * Opens the days dialog of the text, flips the days and presses the button.
     */
    private static String days(TextView text, int button, int... flips) {
        text.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int day : flips) {
            shadowOf(dialog).clickOnItem(day);
        }
        click(dialog, button);
        return text.getText().toString();
    }

    /**
     * Fires every alarm and runs the services they start; returns how many started.
     */
    private int fireAlarms() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        int started = 0;
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null; started++) {
            Robolectric.buildIntentService(WakefulService.class, service).create().startCommand(0, 1);
        }
        return started;
    }

    @Test
    public void savedAutomationDisablesItsAppsWhenItsAlarmFiresOnAChosenDay() {
        AddActivity activity = start(NOTES, CLOCK);
        assertEquals("2 apps chosen", activity.targetsText.getText().toString());
        activity.findViewById(R.id.rl_enable).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_enable).getVisibility());
        activity.disableTimeText.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(6, 30);
        click(time, BUTTON_POSITIVE);
        assertEquals("06:30", activity.disableTimeText.getText().toString());
        int skipped = (today + 1) % 7;
        days(activity.disableDaysText, BUTTON_POSITIVE, skipped);
        shadowOf(activity).clickMenuItem(R.id.action_save);

        String prefs = "com.garnevan.packagedisabler.prefs.";
        assertEquals(Map.of(prefs + "current.id", 1, prefs + "targets1", Set.of(NOTES, CLOCK),
                prefs + "disable.day1", "0123456".replace("" + skipped, "")),
                prefs().getAll());
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
        assertEquals("06:30", new SimpleDateFormat("HH:mm").format(scheduled.get(0).getTriggerAtMs()));
        assertEquals(1, fireAlarms());
        waitFor(() -> isDisabled(NOTES) && isDisabled(CLOCK));
    }

    @Test
    public void daysReadAsExceptionsFromFiveDaysOnAndCancelKeepsThem() {
        TextView text = start().enableDaysText;
        assertEquals("Every day", text.getText().toString());
        assertEquals("Every day except Sunday, Saturday", days(text, BUTTON_POSITIVE, 0, 6));
        assertEquals("Tuesday, Wednesday, Thursday, Friday", days(text, BUTTON_POSITIVE, 1));
        assertEquals("Tuesday, Wednesday, Thursday, Friday", days(text, BUTTON_NEGATIVE, 2, 3));
        assertEquals("Every day except Monday, Saturday", days(text, BUTTON_POSITIVE, 0));
    }

    @Test
    public void bothAlarmsOfAnAutomationStayAndOnlyTheOneListingTodayRuns() {
        AddActivity activity = start(NOTES);
        TestDevice.disable(NOTES);
        days(activity.disableDaysText, BUTTON_POSITIVE, today);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(1, fireAlarms());
        waitFor(() -> !isDisabled(NOTES));
    }
}
