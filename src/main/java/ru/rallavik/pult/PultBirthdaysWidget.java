package ru.rallavik.pult;

import collections.CollectionUtils;
import collections.ListUtils;

import provider.BaseWidgetProvider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import app.widget.WidgetUtils;

import widgetui.WidgetBuilder;
import ui.WidgetPrefs;

import java.util.List;

import org.json.JSONObject;

/** Дни рождения: ближайшие ДР. Тап — календарь. */
public final class PultBirthdaysWidget extends BaseWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids, SharedPreferences sp) {
        final WidgetPrefs data = new WidgetPrefs(sp);
        final List<JSONObject> birthdays = WidgetUtils.toObjectList(data.json != null ? ((JSONObject) data.json).optJSONArray("birthdays") : null);
        for (final int id : ids) {
            final WidgetBuilder b = new WidgetBuilder(context, data);
            final RemoteViews v = b.views;
            b.setTitle("Дни рождения", "");
            if (birthdays.isEmpty()) b.setEmpty("В ближайший месяц — ни одного");
            // The subtitle comes from the first entry only, and only when its "about" text is
            // non-empty.
            final JSONObject nearest = (JSONObject) ListUtils.firstOrNull(birthdays);
            if (nearest != null) {
                String nextTxt = WidgetUtils.optStringOrEmpty(nearest, "about");
                if (nextTxt.length() > 0) b.setSubtitle(birthdays.get(0).optString("name") + ": " + nextTxt);
            }
            int row = 0;
            // Only as many entries as the builder has row ids are shown; the rest are dropped.
            for (final JSONObject bd : CollectionUtils.take(birthdays, b.ids.length)) {
                final int r = row++;
                final long inDays = bd.optLong("inDays", 0);
                // inDays 0 and 1 read as today and tomorrow, and a missing inDays counts as 0. Any
                // other value, e.g. 5, gives "через 5 " plus daysWord(5).
                final String when = inDays == 0 ? "сегодня" : inDays == 1 ? "завтра"
                        : "через " + inDays + " " + WidgetUtils.daysWord(inDays);
                // The age suffix is added only when "turns" is present and not JSON null; e.g.
                // name X, inDays 1 and turns 30 give "🎂 X — завтра · исполнится 30".
                final String turnsPart = (!bd.isNull("turns") && bd.has("turns"))
                        ? " · исполнится " + bd.optInt("turns") : "";
                // маска 12: флаг и действие строки берутся по умолчанию
                WidgetBuilder.setRow(b, r, "🎂 " + bd.optString("name") + " — " + when + turnsPart, false, null, 12);
            }
            v.setOnClickPendingIntent(R.id.widget_root, WidgetUtils.createLaunchIntent(context, "pult://calendar"));
            manager.updateAppWidget(id, v);
        }
    }
}
