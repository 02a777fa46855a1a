/*
 * Lists the coming days from the snapshot's "week" array, one row per day with a relative date, a
 * shortened list of its items and a count of items not listed. The header shows the sum of all day
 * totals. Every widget id gets the same rows. An empty or missing week shows an open-the-app
 * message, and a tap opens the calendar.
 */
package ru.rallavik.pult;

import format.LineFormatter;

import collections.CollectionUtils;

import provider.BaseWidgetProvider;

import a4.Intrinsics;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import widgetui.WidgetBuilder;
import ui.WidgetPrefs;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.widget.WidgetToggleHandler;
import app.widget.WidgetUtils;

public final class PultWeekWidget extends BaseWidgetProvider {
    /**
     * Default for a day without a "total" key when summing the header count.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager,
                                       int[] appWidgetIds, SharedPreferences prefs) {
        WidgetPrefs config = new WidgetPrefs(prefs);
        JSONObject data = (JSONObject) config.json;
        List<JSONObject> week = WidgetUtils.toObjectList(data != null ? data.optJSONArray("week") : null);

        for (int id : appWidgetIds) {
            WidgetBuilder builder = new WidgetBuilder(context, config);
            RemoteViews views = builder.views;
            // The total is summed fresh for each widget id. Days with totals 2, 0 and 5 give a
            // header of 7, while an empty week shows no number.
            int total = 0;
            Iterator<JSONObject> iterator = week.iterator();
            while (iterator.hasNext()) {
                total += iterator.next().optInt("total", ZERO);
            }
            String totalText = week.isEmpty() ? "" : String.valueOf(total);
            builder.setTitle("Неделя", totalText);
            if (week.isEmpty()) {
                builder.setEmpty("Откройте Пульт");
            }

            List<JSONObject> days = CollectionUtils.take(week, builder.ids.length);
            int index = 0;
            for (JSONObject day : days) {
                List<JSONObject> items = WidgetUtils.toObjectList(day.optJSONArray("items"));
                // Items are rendered through LineFormatter and joined with comma separators. An
                // empty result shows "свободно".
                String summary = CollectionUtils.joinToString(items, ", ", null, null,
                        new LineFormatter(17, config), 30);
                // Counts items beyond those listed: with total 5 and three items, the row ends in
                // " +2". A missing total defaults to the item count, giving 0 and no suffix.
                int more = day.optInt("total", items.size()) - items.size();
                String date = day.optString("date");
                Intrinsics.checkNotNullExpressionValue("optString(...)", date);
                String shortDate = WidgetUtils.relativeDate(date, WidgetPrefs.today());
                String value = shortDate + " — " + (summary.length() == 0 ? "свободно" : summary)
                        + (more > 0 ? " +" + more : "");
                WidgetBuilder.setRow(builder, index++, value, items.isEmpty(), null, 8);
            }

            views.setOnClickPendingIntent(R.id.widget_root,
                    WidgetUtils.createLaunchIntent(context, "pult://calendar"));
            manager.updateAppWidget(id, views);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter("context", context);
        Intrinsics.checkNotNullParameter("intent", intent);
        if (WidgetToggleHandler.handleToggle(context, intent)) {

            return;
        }
        super.onReceive(context, intent);
    }
}
