/*
 * Shows the savings stash from the cached JSON snapshot: a title, the total amount, a
 * free-to-total progress bar, a free-amount subtitle and one row per stash part. The snapshot's
 * "stash" object is read once before the loop, and the same content is rendered into every widget
 * id. Without it, the widget shows an empty-state message. Tapping anywhere opens the money
 * screen.
 */
package ru.rallavik.pult;

import collections.CollectionUtils;

import provider.BaseWidgetProvider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import widgetui.WidgetBuilder;
import ui.WidgetPrefs;

import java.util.List;

import org.json.JSONObject;

import app.widget.WidgetUtils;

public final class PultStashWidget extends BaseWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager,
                                       int[] appWidgetIds, SharedPreferences prefs) {
        WidgetPrefs config = new WidgetPrefs(prefs);
        JSONObject data = (JSONObject) config.json;
        // A missing snapshot and a snapshot without a "stash" object both lead to the empty state
        // below.
        JSONObject stash = data != null ? data.optJSONObject("stash") : null;

        for (int id : appWidgetIds) {
            WidgetBuilder builder = new WidgetBuilder(context, config);
            RemoteViews views = builder.views;

            if (stash == null) {
                builder.setTitle("Под подушкой", "");
                builder.setEmpty("Запаса пока нет");
            } else {
                double total = stash.optDouble("total", 0.0);
                double free = stash.optDouble("free", 0.0);
                String name = stash.optString("name");
                // An empty or absent name falls back to the default title.
                builder.setTitle(!name.isEmpty() ? name : "Под подушкой", "");
                builder.setAmount(WidgetUtils.formatAmount(total, config.isHidden())
                        + " " + config.currency(), false);
                // The guard avoids dividing by zero. With total 10000 and free 2500 the bar is set
                // to 0.25, while a zero or negative total leaves the progress unset.
                if (total > 0) {
                    builder.setProgress(free / total, false);
                }
                builder.setSubtitle("свободно "
                        + WidgetUtils.formatAmount(free, config.isHidden())
                        + " " + config.currency());

                // Parts are cut to the number of row slots the builder has, so extra parts are
                // dropped rather than overflowing the layout.
                List<JSONObject> parts = CollectionUtils.take(
                        WidgetUtils.toObjectList(stash.optJSONArray("parts")),
                        builder.ids.length
                );
                int idx = 0;
                for (JSONObject part : parts) {
                    WidgetBuilder.setRow(
                            builder,
                            idx++,
                            part.optString("title") + " — "
                                    + WidgetUtils.formatAmount(part.optDouble("amount", 0.0),
                                    config.isHidden())
                                    + " " + config.currency(),
                            false, null, 12
                    );
                }
            }

            views.setOnClickPendingIntent(R.id.widget_root,
                    WidgetUtils.createLaunchIntent(context, "pult://money"));
            manager.updateAppWidget(id, views);
        }
    }
}
