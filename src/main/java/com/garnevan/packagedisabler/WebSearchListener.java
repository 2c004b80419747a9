/*
 * Click listener that starts a web search for the package shown in the options dialog. The query
 * is the package name, with the label appended when it differs. If no activity can handle a web
 * search, a long toast is shown instead.
 */
package com.garnevan.packagedisabler;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garnevan.packagedisabler.util.Analytics;

class WebSearchListener implements View.OnClickListener {
    final MoreOptionsDialog moreDialog;
    final PackageInfoDialog packageDialog;


    WebSearchListener(MoreOptionsDialog moreDialog, PackageInfoDialog packageDialog) {
        this.moreDialog = moreDialog;
        this.packageDialog = packageDialog;
    }


    @Override
    public void onClick(View v) {
        // The analytics event is sent before the search is attempted, so it is recorded even when
        // no search activity is found.
        Analytics.sendEvent(moreDialog.packageDialog.activity, "GOOGLE IT",
                moreDialog.packageDialog.info.getPackageName());
        try {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            String query = moreDialog.packageDialog.info.getPackageName();
            // E.g. the package "com.example.notes" with the label "Notes" gives the query
            // "com.example.notes Notes". A label equal to the package name, ignoring case, is not
            // repeated.
            if (!moreDialog.packageDialog.info.getPackageName().equalsIgnoreCase(
                    moreDialog.packageDialog.info.getLabel())) {
                query = query + " " + moreDialog.packageDialog.info.getLabel();
            }
            intent.putExtra(SearchManager.QUERY, query);
            moreDialog.packageDialog.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(moreDialog.packageDialog.activity,
                    R.string.toast_enable_google_to_google,
                    Toast.LENGTH_LONG).show();
        }
    }
}
