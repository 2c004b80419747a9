package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.text;
import static com.garnevan.packagedisabler.TestDevice.waitForNewDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garnevan.packagedisabler.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * J16: the language screen sets the locale and restarts, or opens translation e-mails.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorActivityTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    private static String resourcesLanguage(TranslatorActivity activity) {
        return activity.getBaseContext().getResources().getConfiguration()
                .getLocales().get(0).getLanguage();
    }

    @Test
    @Config(qualifiers = "fr")
    public void confirmedLanguageIsSetAndAppRestarts() {
        Locale.setDefault(Locale.FRENCH);
        TranslatorActivity activity = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        assertEquals("fr", resourcesLanguage(activity));
        ListView list = activity.findViewById(R.id.lv_languages);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("English", text(row, R.id.tv_language));
        list.performItemClick(row, 0, 0);
        AlertDialog confirm = waitForNewDialog(null);
        assertEquals("Change language", shadowOf(confirm).getTitle().toString());

        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("en", resourcesLanguage(activity));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportMistakeAndHelpTranslateOpenEmails() {
        TranslatorActivity activity = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        activity.findViewById(R.id.btn_report_mistake).performClick();
        Intent mistake = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mistake.getAction());
        assertEquals("Mistake in translation", mistake.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.btn_help_translate).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("Translate EZ Package Disabler", help.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
