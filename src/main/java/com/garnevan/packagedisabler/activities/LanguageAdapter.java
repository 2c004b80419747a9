/*
 * Lists every language in LanguageData for TranslatorActivity, showing a flag, the language name
 * and its translator in each row. The flag and translator arrays are read at the same position as
 * languageNames, which sets the count, so they must be at least as long.
 */
package com.garnevan.packagedisabler.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.constants.LanguageData;

class LanguageAdapter extends BaseAdapter {

    final TranslatorActivity activity;

    LanguageAdapter(TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return LanguageData.languageNames.length;
    }

    @Override
    public Object getItem(int i) {
        return LanguageData.languageNames[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, since rows come from a fixed array.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused and only a missing view is inflated, with attachToRoot false so
        // the list adds the row itself.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.item_language, viewGroup, false);
        }
        ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(LanguageData.flagIcons[i]);
        ((TextView) view.findViewById(R.id.tv_language)).setText(LanguageData.languageNames[i]);
        ((TextView) view.findViewById(R.id.tv_translator)).setText(LanguageData.translatorNames[i]);
        return view;
    }
}
