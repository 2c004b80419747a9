package com.garnevan.packagedisabler.activities;

import static android.app.Activity.RESULT_OK;
import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.prefs;
import static com.garnevan.packagedisabler.TestDevice.text;
import static com.garnevan.packagedisabler.TestDevice.waitForNewDialog;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.CLOCK;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.NOTES;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.start;
import static com.garnevan.packagedisabler.activities.TargetPickerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garnevan.packagedisabler.AppWidget;
import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/**
 * J14: the widget is configured with apps and a name, and its buttons disable and enable them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));

    /**
     * Presses a button of the widget and returns the toast it shows.
     */
    private String press(int id, int button) {
        widgets.getViewFor(id).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void configuredWidgetShowsItsNameAndItsButtonsApplyTheSet() {
        int id = widgets.createWidget(AppWidget.class, R.layout.app_widget);
        WidgetActivity activity = start(WidgetActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(EXTRA_APPWIDGET_ID, id));
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New widget", shadowOf(intro).getTitle().toString());
        click(intro, BUTTON_POSITIVE);
        tap(activity, NOTES);
        tap(activity, CLOCK);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        AlertDialog name = waitForNewDialog(intro);
        ((EditText) name.findViewById(R.id.edt_widget_name)).setText("Night");
        click(name, BUTTON_POSITIVE);
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new HashSet<>(Arrays.asList(NOTES, CLOCK)),
                prefs().getStringSet("com.garnevan.packagedisabler.prefs.widget.packages" + id, null));
        assertEquals("Night", text(widgets.getViewFor(id), R.id.tv_widget_text));

        assertEquals("2 packages disabled", press(id, R.id.iv_widget_disable));
        assertTrue(isDisabled(NOTES) && isDisabled(CLOCK));
        assertEquals("No package was disabled", press(id, R.id.iv_widget_disable));
        assertEquals("2 packages enabled", press(id, R.id.iv_widget_enable));
        assertFalse(isDisabled(NOTES) || isDisabled(CLOCK));
        TestDevice.disable(NOTES);
        assertEquals("com.example.notes enabled", press(id, R.id.iv_widget_enable));
    }
}
