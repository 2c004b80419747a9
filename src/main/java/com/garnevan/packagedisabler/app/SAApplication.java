package com.garnevan.packagedisabler.app;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.garnevan.packagedisabler.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

/**
 * The application holds the one analytics tracker that activities share, and applies the
 * language chosen in TranslatorActivity at start.
 */
public class SAApplication extends Application {
    public static final String PREF_LANGUAGE = "com.garnevan.packagedisabler.prefs.language";

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // A null code means no language was ever chosen, and the device locale is left as it is.
        String code = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_LANGUAGE, null);
        if (code != null) {
            applyLocale(getResources(), code);
        }
    }

    /**
     * Makes the language code the default locale and writes it into the resources' configuration.
     */
    public static void applyLocale(Resources resources, String code) {
        // Only a language is given, so "de" yields German with no country part.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        // The change is made on a copy, not on the configuration object the resources hand out.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Created on first use from the tracker configuration.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
