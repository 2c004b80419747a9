package com.garnevan.packagedisabler.constants;

import com.garnevan.packagedisabler.R;

/**
 * Languages the app ships, as parallel arrays: index i of each array describes the same language.
 * Only English is listed because the strings exist only in res/values.
 */
public final class LanguageData {

    public static final String[] languageNames = {
            "English"
    };

    public static final int[] flagIcons = {
            R.drawable.flag_en
    };

    public static final String[] translatorNames = {
            ""
    };

    public static final String[] languageCodes = {
            "en"
    };
}
