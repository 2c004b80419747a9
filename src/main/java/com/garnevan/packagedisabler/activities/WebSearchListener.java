package com.garnevan.packagedisabler.activities;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.model.ServiceInfo2;

/**
 * Runs a web search for a service's name when the dialog button is clicked.
 */
class WebSearchListener implements DialogInterface.OnClickListener {

    private final ServiceInfo2 item;
    private final ServiceActivity activity;

    WebSearchListener(final ServiceActivity activity, ServiceInfo2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // ACTION_WEB_SEARCH lets any installed app that handles it run the query, which is
            // passed as SearchManager.QUERY.
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(SearchManager.QUERY, item.getName());
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, R.string.toast_enable_google_to_google, Toast.LENGTH_LONG).show();
        }
    }
}
