/*
 * Robolectric tests drive the language screen through its list rows and confirm dialog, and then
 * check the JVM default locale, the activity's resources, the saved preference and the restart
 * intent. Cancelling must leave all four unchanged. Confirming must change them and finish the
 * screen. A second test stores a language code and reruns the application's onCreate to show that
 * the code is applied at start. Because choosing a language changes the process-wide default
 * Locale, every test shares it, so it is captured before each test and restored after.
 */
package com.garnevan.packagedisabler.activities;

import static com.garnevan.packagedisabler.TestDevice.click;
import static com.garnevan.packagedisabler.TestDevice.context;
import static com.garnevan.packagedisabler.TestDevice.prefs;
import static com.garnevan.packagedisabler.TestDevice.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.app.SAApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/**
 * The language screen sets and saves the locale and restarts, or opens translation e-mails;
 * the app applies the saved locale when it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorActivityTest {
    /**
     * JUnit builds a new instance for each test method, so this holds the default in force before
     * that test runs.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this, "de" or "es" would leak into later tests, and the "en" check after the
        // cancel relies on the starting default.
        Locale.setDefault(saved);
    }

    private static String resourcesLanguage(Context context) {
        // Reads only the language of the first configured locale, so a German configuration gives
        // "de" whatever its country.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** Taps the row showing the language and answers the confirm dialog with the button. */
    private static void choose(TranslatorActivity activity, int position, String name, int button) {
        ListView list = activity.findViewById(R.id.lv_languages);
        // The row is built straight from the adapter so its label can be checked first, which
        // confirms that the position really holds the named language.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, text(row, R.id.tv_language));
        list.performItemClick(row, position, position);
        // The click opens the dialog, so the latest dialog is that one; the title check rules out
        // an older dialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Change language", shadowOf(confirm).getTitle().toString());
        click(confirm, button);
    }

    @Test
    public void confirmedLanguageIsSetSavedAndAppRestartsCancelChangesNothing() {
        TranslatorActivity activity = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        choose(activity, 3, "Fran\u00e7ais", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("en", Locale.getDefault().getLanguage());
        assertNull(prefs().getString(SAApplication.PREF_LANGUAGE, null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        choose(activity, 1, "Deutsch", DialogInterface.BUTTON_POSITIVE);
        assertEquals("de", Locale.getDefault().getLanguage());
        // Checks the activity's base context as well as Locale.getDefault(), because the two are
        // updated separately.
        assertEquals("de", resourcesLanguage(activity.getBaseContext()));
        assertEquals("de", prefs().getString(SAApplication.PREF_LANGUAGE, null));
        // getNextStartedActivity removes the intent it returns; the earlier null shows that
        // cancelling started nothing.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedLanguageIsAppliedWhenTheAppStarts() {
        // commit() writes synchronously, so the value is stored before onCreate reads it.
        prefs().edit().putString(SAApplication.PREF_LANGUAGE, "es").commit();
        ((SAApplication) context()).onCreate();
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", resourcesLanguage(context()));
    }

    @Test
    public void reportMistakeAndHelpTranslateOpenEmails() {
        TranslatorActivity activity = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        activity.findViewById(R.id.btn_report_mistake).performClick();
        // Taking this intent off the queue makes the next call return the intent from the second
        // button.
        Intent mistake = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mistake.getAction());
        assertEquals("Mistake in translation", mistake.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.btn_help_translate).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("Translate EZ Package Disabler", help.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
