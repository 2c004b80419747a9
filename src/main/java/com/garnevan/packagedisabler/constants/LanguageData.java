package com.garnevan.packagedisabler.constants;

import com.garnevan.packagedisabler.R;

/**
 * Languages the app offers, as parallel arrays: index i of each array describes the same language.
 * The strings exist only in res/values, so choosing another language changes the locale while the
 * texts stay in English. No translator is known, so translatorNames are empty.
 */
public final class LanguageData {

    /**
     * All four arrays must keep the same length and order; a new language needs one entry in each.
     */
    public static final String[] languageNames = {
            "English", "Deutsch", "Espa\u00f1ol", "Fran\u00e7ais"
    };

    public static final int[] flagIcons = {
            R.drawable.flag_en, R.drawable.flag_de, R.drawable.flag_es, R.drawable.flag_fr
    };

    public static final String[] translatorNames = {
            "", "", "", ""
    };

    /**
     * Each code becomes a Locale language, as in "de".
     */
    public static final String[] languageCodes = {
            "en", "de", "es", "fr"
    };
}
