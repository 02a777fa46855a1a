/*
 * Lists habits from the shared JSON snapshot with a done count in the title. A tap on a row marks
 * or unmarks that habit for today through a broadcast back to this provider. onUpdate builds a
 * toggle PendingIntent for each row. onReceive passes incoming broadcasts to WidgetToggleHandler
 * first and falls back to the default provider handling only when the handler declines them.
 */
package ru.rallavik.pult;

import collections.CollectionUtils;

import provider.BaseWidgetProvider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import app.widget.WidgetToggleHandler;
import app.widget.WidgetUtils;

import widgetui.WidgetBuilder;
import ui.WidgetPrefs;

import java.util.List;

import org.json.JSONObject;

/**
 * Привычки: тап по строке — отметить/снять сегодняшнюю.
 * Тап по виджету — «Сегодня».
 */
public final class PultHabitsWidget extends BaseWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids, SharedPreferences sp) {
        final WidgetPrefs data = new WidgetPrefs(sp);
        final List<JSONObject> habits = WidgetUtils.toObjectList(data.json != null ? ((JSONObject) data.json).optJSONArray("habits") : null);
        // Отметки «сделано сегодня» и стрики учитываем только для актуальных данных.
        final boolean fresh = data.isActive();
        int done = 0;
        // Counted over all habits, not just the shown rows; e.g. 2 of 5 done gives "2 / 5", while
        // stale data gives "0 / 5".
        for (final JSONObject h : habits) if (fresh && h.optBoolean("doneToday", false)) done++;
        for (final int id : ids) {
            final WidgetBuilder b = new WidgetBuilder(context, data);
            final RemoteViews v = b.views;
            b.setTitle("Привычки", habits.isEmpty() ? "" : done + " / " + habits.size());
            if (habits.isEmpty()) b.setEmpty("Привычек нет — добавьте в Пульте");
            int row = 0;
            for (final JSONObject h : CollectionUtils.take(habits, b.ids.length)) {
                final int r = row++;
                final boolean isDone = fresh && h.optBoolean("doneToday", false);
                final int streak = h.optInt("streak", 0);
                final String streakTxt = (fresh && streak > 0) ? " · " + streak + " " + WidgetUtils.daysWord(streak) : "";
                final String text = (isDone ? "●  " : "○  ") + h.optString("name") + streakTxt;
                // Each toggle carries the habit id, today's date and the opposite of the shown
                // state, so a tap on a done row unmarks it. With stale data every row shows as
                // undone, so a tap asks to mark it done.
                final PendingIntent toggle = WidgetUtils.createToggleIntent(context, PultHabitsWidget.class,
                        "toggleHabit", h.optString("id"), WidgetPrefs.today(), !isDone);
                b.setRow(r, text, isDone, toggle);
            }
            v.setOnClickPendingIntent(R.id.widget_root, WidgetUtils.createLaunchIntent(context, "pult://today"));
            manager.updateAppWidget(id, v);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast that handleToggle consumes is not passed on to the superclass.
        if (!WidgetToggleHandler.handleToggle(context, intent)) super.onReceive(context, intent);
    }
}
