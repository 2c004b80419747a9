package com.garnevan.packagedisabler.activities;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.garnevan.packagedisabler.AppListAdapter;
import com.garnevan.packagedisabler.AppWidget;
import com.garnevan.packagedisabler.AppWidget11;
import com.garnevan.packagedisabler.R;

import java.util.HashSet;

/**
 * Configure screen of the home-screen widget: the user ticks the apps, names the widget, and the
 * set and name are stored under the widget id for AppWidget to read.
 */
public class WidgetActivity extends AppCompatActivity {
    AppListAdapter adapter;
    MenuItem menuItem;
    SearchView searchView;
    int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Backing out before saving must leave the launcher with a cancelled result, so the widget
        // is not placed.
        setResult(RESULT_CANCELED);

        widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        setContentView(R.layout.activity_app_list);
        // Created here rather than in onCreateOptionsMenu, because the load may finish first and
        // WidgetSearchSetup needs it.
        searchView = new SearchView(getSupportActionBar().getThemedContext());

        adapter = new AppListAdapter(this);
        adapter.setListener(new WidgetSearchSetup(this));
        ListView listView = (ListView) findViewById(R.id.lv_apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WidgetItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apps, menu);
        menu.findItem(R.id.action_search).setActionView(searchView);
        menuItem = menu.findItem(R.id.action_save);
        // Save stays hidden until an app is ticked. adapter is null when onCreate finished early on
        // an invalid widget id.
        menuItem.setVisible(adapter != null && !adapter.getCheckedPackages().isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            WidgetNameDialog d = new WidgetNameDialog(this, this);
            d.create().show();
            d.showKeyboard();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With apps chosen, asks first: Cancel leaves without a widget, OK stays on the screen.
     */
    @Override
    public void onBackPressed() {
        if (!adapter.getCheckedPackages().isEmpty()) {
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                    .setMessage(R.string.dialog_widget_cancel_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, new WidgetCancelListener(this))
                    .create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the ticked packages and the name under this widget id, draws the widget with the
     * layout of its provider and hands the id back to the launcher.
     */
    void createWidget(String name) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // A copy, because the adapter keeps changing its own set.
        editor.putStringSet("com.garnevan.packagedisabler.prefs.widget.packages" + widgetId,
                new HashSet<String>(adapter.getCheckedPackages()));
        editor.putString("com.garnevan.packagedisabler.prefs.widget.name" + widgetId, name);
        editor.apply();

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        AppWidgetProviderInfo info = manager.getAppWidgetInfo(widgetId);
        int layout = R.layout.app_widget;
        if (info != null && info.provider != null
                && AppWidget11.class.getName().equals(info.provider.getClassName())) {
            layout = R.layout.app_widget_1_1;
        }
        AppWidget.updateWidget(this, manager, widgetId, layout);

        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, result);
        finish();
    }
}
