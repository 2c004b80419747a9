/*
 * Serves the same widget in a 1x1 layout. The base onUpdate first applies the standard layout,
 * then each widget is updated again with the 1x1 layout, which replaces it.
 */
package com.garnevan.packagedisabler;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public class AppWidget11 extends AppWidget {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, R.layout.app_widget_1_1);
        }
    }
}
