package com.garnevan.packagedisabler;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garnevan.packagedisabler.util.Analytics;

/**
 * Opens a web search for the package.
 */
class WebSearchListener implements View.OnClickListener {
    final MoreOptionsDialog holder;
    final PackageInfoDialog item;


    WebSearchListener(MoreOptionsDialog holder, PackageInfoDialog item) {
        this.holder = holder;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        Analytics.sendEvent(holder.packageDialog.activity, "GOOGLE IT",
                holder.packageDialog.info.getPackageName());
        try {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            String query = holder.packageDialog.info.getPackageName();
            // Adds the label only when it differs from the package name ignoring case, so the
            // query avoids repeating the same words.
            if (!holder.packageDialog.info.getPackageName().equalsIgnoreCase(
                    holder.packageDialog.info.getLabel())) {
                query = query + " " + holder.packageDialog.info.getLabel();
            }
            intent.putExtra(SearchManager.QUERY, query);
            holder.packageDialog.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(holder.packageDialog.activity,
                    R.string.toast_enable_google_to_google,
                    Toast.LENGTH_LONG).show();
        }
    }
}
