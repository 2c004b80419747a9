/*
 * Home-screen widget with enable and disable buttons for a saved group of packages. updateWidget
 * builds each widget's views and gives each button a broadcast whose action is a fixed prefix
 * followed by the widget id. onReceive parses the id back out and loads that widget's package set
 * from default shared preferences. It then asks EnterpriseDeviceManager's application policy to
 * change their state, reports the result in a toast and sends an analytics event.
 */
package com.garnevan.packagedisabler;

import android.app.PendingIntent;
import android.app.enterprise.EnterpriseDeviceManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.garnevan.packagedisabler.util.Analytics;

import java.util.HashSet;
import java.util.Set;

public class AppWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id in the batch gets the standard layout. Subclasses can pass another layout to
        // updateWidget.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, R.layout.app_widget);
        }
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the base provider dispatch its standard widget broadcasts, such as updates, before
        // the click actions are checked.
        super.onReceive(context, intent);
        String action = intent.getAction();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isDisable = action.contains(
                "com.garnevan.packagedisabler.action.widget.clicked.disable");
        boolean isEnable = action.contains(
                "com.garnevan.packagedisabler.action.widget.clicked.enable");
        // Broadcasts whose action holds neither prefix get no further handling here. For a click,
        // the text after the prefix is the widget id, e.g. the disable prefix followed by "7"
        // yields id 7; a non-numeric suffix makes parseInt throw NumberFormatException.
        if (isDisable || isEnable) {
            // The widget id follows the action prefix
            int id = Integer.parseInt(action.substring(isDisable ?
                            "com.garnevan.packagedisabler.action.widget.clicked.disable".length() :
                            "com.garnevan.packagedisabler.action.widget.clicked.enable".length(),
                    action.length()));
            // Packages are stored per widget under a key ending in the widget id. A widget with
            // nothing saved gets an empty set.
            Set<String> packageSet =
                    prefs.getStringSet("com.garnevan.packagedisabler.prefs.widget.packages" + id,
                            new HashSet<String>());
            EnterpriseDeviceManager edm =
                    (EnterpriseDeviceManager) context.getSystemService(
                            "enterprise_policy");
            // The second argument is true for enable and false for disable. The returned names are
            // counted to choose the toast.
            String[] changedPackages = edm.getApplicationPolicy().setApplicationStateList(
                    packageSet.toArray(new String[packageSet.size()]), isEnable);
            int count = changedPackages.length;
            // Zero names gives the "none" text. One name gives a text that includes that package
            // name, and more gives a text with the count, e.g. 3.
            if (count == 0) {
                Toast.makeText(context,
                        context.getString(isDisable ? R.string.toast_disable_no :
                                R.string.toast_enable_no), Toast.LENGTH_SHORT).show();
            } else if (count == 1) {
                Toast.makeText(context,
                        context.getString(isDisable ? R.string.toast_disable_package :
                                R.string.toast_enable_package, changedPackages[0]),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context,
                        context.getString(isDisable ? R.string.toast_disable_all :
                                R.string.toast_enable_all, count), Toast.LENGTH_SHORT).show();
            }
            Analytics.sendEvent(context, "WIDGET",
                    isDisable ? "Disable widget" : "Enable widget");
        }
    }


    public static void updateWidget(Context context,
                             AppWidgetManager appWidgetManager,
                             int appWidgetId, int layout) {
        // Both buttons use request code 0 with FLAG_UPDATE_CURRENT. Their PendingIntents stay
        // distinct only because the actions differ by prefix and widget id; with the same action
        // they would share one PendingIntent.
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        Intent enableIntent = new Intent(context, AppWidget.class);
        enableIntent.setAction(
                "com.garnevan.packagedisabler.action.widget.clicked.enable" + appWidgetId);
        PendingIntent enablePendingIntent
                = PendingIntent.getBroadcast(context, 0, enableIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_widget_enable, enablePendingIntent);
        Intent disableIntent = new Intent(context, AppWidget.class);
        disableIntent.setAction(
                "com.garnevan.packagedisabler.action.widget.clicked.disable" + appWidgetId);
        PendingIntent disablePendingIntent
                = PendingIntent.getBroadcast(context, 0, disableIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_widget_disable, disablePendingIntent);
        // The label is the name saved for this widget id, or an empty string if none is saved.
        views.setTextViewText(R.id.tv_widget_text,
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("com.garnevan.packagedisabler.prefs.widget.name" + appWidgetId, ""));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
