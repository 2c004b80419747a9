package com.garnevan.packagedisabler.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.app.SAApplication;

/**
 * Lets the user pick the app language, report a translation mistake or offer help translating.
 */
public class TranslatorActivity extends AppCompatActivity {
    Context context;
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator);
        context = this;
        inflater = getLayoutInflater();

        ListView lvLanguages = (ListView) findViewById(R.id.lv_languages);
        lvLanguages.setAdapter(new LanguageAdapter(this));
        lvLanguages.setOnItemClickListener(new LanguageItemClickListener(this));

        findViewById(R.id.btn_report_mistake).setOnClickListener(new MistakeReportListener(this));
        findViewById(R.id.btn_help_translate).setOnClickListener(new TranslateHelpListener(this));
    }

    /**
     * Makes the language code the default locale and writes it into the base context's resources,
     * so screens created after the restart use it, and saves it for SAApplication to apply when the
     * app starts again.
     */
    void setLocale(String code) {
        SAApplication.applyLocale(getBaseContext().getResources(), code);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(SAApplication.PREF_LANGUAGE, code).apply();
    }
}
