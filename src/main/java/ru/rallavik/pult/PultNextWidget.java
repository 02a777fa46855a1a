package ru.rallavik.pult;

import collections.CollectionUtils;

import provider.BaseWidgetProvider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import app.widget.WidgetToggleHandler;
import app.widget.WidgetUtils;

import widgetui.WidgetBuilder;
import ui.WidgetPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Ближайшие события; тап — календарь. */
public final class PultNextWidget extends BaseWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids, SharedPreferences sp) {
        final WidgetPrefs data = new WidgetPrefs(sp);
        final List<JSONObject> all = WidgetUtils.toObjectList(data.json != null ? ((JSONObject) data.json).optJSONArray("upcoming") : null);
        // Отмеченные выполненными не показываем.
        final List<JSONObject> upcoming = new ArrayList<>();
        // Filtering happens once, before the per-widget loop, so the empty message appears when
        // every listed event is done, not only when the array is empty.
        for (final JSONObject e : all) if (!e.optBoolean("done", false)) upcoming.add(e);
        for (final int id : ids) {
            final WidgetBuilder b = new WidgetBuilder(context, data);
            final RemoteViews v = b.views;
            b.setTitle("Ближайшее", "");
            if (upcoming.isEmpty()) b.setEmpty("Ничего не запланировано");
            int row = 0;
            // Rows are filled in list order; events beyond the builder's row count are not shown.
            for (final JSONObject e : CollectionUtils.take(upcoming, b.ids.length)) {
                final int r = row++;
                // маска 12: флаг и действие строки берутся по умолчанию
                WidgetBuilder.setRow(b, r, WidgetUtils.formatEventLine(data, e), false, null, 12);
            }
            v.setOnClickPendingIntent(R.id.widget_root, WidgetUtils.createLaunchIntent(context, "pult://calendar"));
            manager.updateAppWidget(id, v);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only broadcasts that handleToggle does not consume reach the superclass.
        if (!WidgetToggleHandler.handleToggle(context, intent)) super.onReceive(context, intent);
    }
}
