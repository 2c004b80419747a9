/*
 * Robolectric tests run the widget's configure screen and then the buttons on the widget itself.
 * configure binds a widget id to a provider class in the shadow AppWidgetManager and starts
 * WidgetActivity for that id. Apps are then picked with TargetPickerTest's helpers, and name saves
 * through the Save menu item and the name dialog. Results are read back from shared preferences,
 * from the view rendered for the id and from the latest toast. The first test repeats the whole
 * flow for both widget sizes. The second covers leaving with the back button, with and without
 * chosen apps.
 */
package com.garnevan.packagedisabler.activities;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.isDisabled;
import static com.garnevan.packagedisabler.TestDevice.message;
import static com.garnevan.packagedisabler.TestDevice.prefs;
import static com.garnevan.packagedisabler.TestDevice.text;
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
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garnevan.packagedisabler.AppWidget;
import com.garnevan.packagedisabler.AppWidget11;
import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/**
 * The widget is configured with apps and a name, and its buttons disable and enable them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Shadow of the context's widget manager, used both to bind ids to providers and to read back
     * the views that providers render.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));

    /**
     * Binds the widget id to the provider, as the launcher does, and opens its configure screen.
     */
    private WidgetActivity configure(int id, Class<? extends AppWidget> provider) {
        // Only the provider component is set, and binding happens before the start, so the id is
        // known to the manager when the activity reads EXTRA_APPWIDGET_ID.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context(), provider);
        widgets.addBoundWidget(id, info);
        return start(WidgetActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(EXTRA_APPWIDGET_ID, id));
    }

    /**
     * Presses a button of the widget and returns the toast it shows.
     */
    private String press(int id, int button) {
        // getViewFor gives the view last rendered for the id. The click's effect goes through the
        // main looper, so idling it lets the provider act and show its toast before the toast is
        // read.
        widgets.getViewFor(id).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps Save and OK in the name dialog with the name typed.
     */
    private static void name(WidgetActivity activity, String name) {
        // Choosing Save opens the dialog whose field is filled in next.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_widget_name)).setText(name);
        click(dialog, BUTTON_POSITIVE);
    }

    @Test
    public void widgetOfEachSizeShowsItsNameAndItsButtonsApplyTheSet() {
        // Id 10 uses AppWidget and id 11 uses AppWidget11. Separate ids keep each size's
        // preference keys and views apart.
        for (int id = 10; id <= 11; id++) {
            Class<? extends AppWidget> size = id == 10 ? AppWidget.class : AppWidget11.class;
            WidgetActivity activity = configure(id, size);
            tap(activity, NOTES);
            tap(activity, CLOCK);
            // An empty name is refused with a toast and the screen stays open, so the second name
            // call below works on the same activity.
            name(activity, "");
            assertEquals("Enter a name for the widget", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            name(activity, size.getSimpleName());
            assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
            // Keys end in the widget id, so widget 10 stores its set under this prefix plus
            // "packages10" and its name under this prefix plus "name10".
            String prefs = "com.garnevan.packagedisabler.prefs.widget.";
            assertEquals(Set.of(NOTES, CLOCK), prefs().getStringSet(prefs + "packages" + id, null));
            assertEquals(size.getSimpleName(), prefs().getString(prefs + "name" + id, null));
            assertEquals(size.getSimpleName(), text(widgets.getViewFor(id), R.id.tv_widget_text));
            // The two providers lay out the same view in different orientations: vertical for
            // AppWidget11 and horizontal for AppWidget.
            assertEquals(size == AppWidget11.class ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL,
                    ((LinearLayout) widgets.getViewFor(id)).getOrientation());

            // Both apps start enabled, so the toast counts two changed packages; pressing enable
            // right after flips the same two back.
            assertEquals("2 packages disabled", press(id, R.id.iv_widget_disable));
            assertTrue(isDisabled(NOTES) && isDisabled(CLOCK));
            assertEquals("2 packages enabled", press(id, R.id.iv_widget_enable));
            assertFalse(isDisabled(NOTES) || isDisabled(CLOCK));
            // With only NOTES disabled, enable changes a single package, and the toast names that
            // package instead of giving a count.
            TestDevice.disable(NOTES);
            assertEquals(NOTES + " enabled", press(id, R.id.iv_widget_enable));
        }
        // createWidget binds a widget that was never configured, so no package set is stored for
        // its id and disable changes nothing.
        int bare = widgets.createWidget(AppWidget.class, R.layout.app_widget);
        assertEquals("No package was disabled", press(bare, R.id.iv_widget_disable));
    }

    @Test
    public void backWithAppsChosenAsksAndCancelLeavesWithoutAWidget() {
        WidgetActivity activity = configure(1, AppWidget.class);
        tap(activity, NOTES);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The widget is made only when you tap Save and name it. Cancel leaves without"
                + " a widget.", message(dialog));
        // The positive button keeps the user on the screen; only the negative button below leaves,
        // with RESULT_CANCELED.
        click(dialog, BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(activity).getResultCode());

        // With no apps chosen, back finishes at once and no dialog is shown.
        WidgetActivity untouched = configure(2, AppWidget.class);
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());
    }
}
