package provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

/** An app-widget provider whose update also gets the preferences that hold the widget snapshot. */
public abstract class BaseWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        onUpdate(context, manager, ids, context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE));
    }

    public abstract void onUpdate(Context context, AppWidgetManager manager, int[] ids, SharedPreferences prefs);
}
