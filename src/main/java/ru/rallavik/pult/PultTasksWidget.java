/*
 * Shows today's tasks with open ones first and finished ones after, a done/total counter, and an
 * empty-state message. The snapshot's "tasks" array is filtered once into TaskItem values for
 * today, then split and reordered. The same list is painted into the six row slots of every widget
 * id. Each row's tap intent asks to flip that task's done state, and onReceive passes such intents
 * to the toggle handler before falling back to the base provider.
 */
package ru.rallavik.pult;

import sort.OrderComparator;

import collections.CollectionUtils;

import provider.BaseWidgetProvider;

import a4.Intrinsics;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import ui.WidgetPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.widget.TaskItem;
import app.widget.WidgetToggleHandler;
import app.widget.WidgetUtils;

/**
 * Дела на сегодня: невыполненные сверху, выполненные снизу; тап по
 * строке переключает отметку дела.
 */
public final class PultTasksWidget extends BaseWidgetProvider {
    /**
     * These are fixed row slots, so only the first six entries of the ordered list are displayed.
     */
    public final int[] TASK_VIEW_IDS = {
            R.id.pult_task_0, R.id.pult_task_1, R.id.pult_task_2,
            R.id.pult_task_3, R.id.pult_task_4, R.id.pult_task_5
    };

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager,
                                       int[] appWidgetIds, SharedPreferences prefs) {
        WidgetPrefs config = new WidgetPrefs(prefs);
        List<TaskItem> tasks = new ArrayList<>();
        JSONObject data = (JSONObject) config.json;
        JSONArray arr = data != null ? data.optJSONArray("tasks") : null;
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // optJSONObject skips non-object array entries, and tasks dated on any day other
                // than today are dropped.
                JSONObject task = arr.optJSONObject(i);
                if (task != null && Intrinsics.areEqual(task.optString("date"), WidgetPrefs.today())) {
                    String id = task.optString("id");
                    Intrinsics.checkNotNullExpressionValue("optString(...)", id);
                    String time = WidgetUtils.optStringOrEmpty(task, "time");
                    String title = task.optString("title");
                    Intrinsics.checkNotNullExpressionValue("optString(...)", title);
                    tasks.add(new TaskItem(id, time, title, task.optBoolean("done", false)));
                }
            }
        }

        // Невыполненные наверху, выполненные ниже.
        List<TaskItem> open = new ArrayList<>();
        for (TaskItem task : tasks) {
            if (!task.done) {
                open.add(task);
            }
        }
        List<TaskItem> closed = new ArrayList<>();
        for (TaskItem task : tasks) {
            if (task.done) {
                closed.add(task);
            }
        }
        // Open tasks are sorted with OrderComparator and followed by done tasks in their snapshot
        // order.
        List<TaskItem> visible = CollectionUtils.plus(
                CollectionUtils.sortedWith(open, new OrderComparator(6)),
                closed
        );

        // Counts finished tasks, and the check throws if the counter wraps negative.
        int done = 0;
        for (TaskItem task : tasks) {
            if (task.done && ++done < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }

        for (int id : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_pult_tasks);
            WidgetUtils.applyTheme(views, config);
            views.setTextColor(R.id.pult_tasks_count, config.textColor());
            views.setTextColor(R.id.pult_tasks_empty, config.accentColor());
            // The counter is blank when there are no tasks; otherwise it reads, e.g., "2 / 5" for
            // two done of five.
            views.setTextViewText(R.id.pult_tasks_count,
                    tasks.isEmpty() ? "" : done + " / " + tasks.size());
            views.setViewVisibility(R.id.pult_tasks_empty, tasks.isEmpty() ? View.VISIBLE : View.GONE);
            // The text tells a missing snapshot apart from a snapshot with no tasks today. It is
            // only visible when the task list is empty.
            views.setTextViewText(R.id.pult_tasks_empty,
                    data == null ? "Откройте Пульт" : "Дел на сегодня нет");

            for (int slot = 0; slot < TASK_VIEW_IDS.length; slot++) {
                int viewId = TASK_VIEW_IDS[slot];
                // Slots beyond the visible list are set GONE, so with three tasks, slots 3 to 5
                // are hidden.
                TaskItem task = slot >= 0 && slot < visible.size() ? visible.get(slot) : null;
                if (task == null) {
                    views.setViewVisibility(viewId, View.GONE);
                } else {
                    String taskId = task.id;
                    String time = task.time;
                    boolean taskDone = task.done;
                    views.setViewVisibility(viewId, View.VISIBLE);
                    // Only times of at least five characters get a prefix, made of the first five
                    // characters plus two spaces, e.g. "18:45" gives "18:45  ".
                    String shortTime = time.length() >= 5
                            ? time.substring(0, 5) + "  "
                            : "";
                    views.setTextViewText(viewId, (taskDone ? "✓  " : "○  ") + shortTime + task.title);
                    views.setTextColor(viewId, taskDone ? config.accentColor() : config.textColor());
                    // Passing !taskDone makes each tap request the opposite state: open rows ask
                    // to be marked done, and finished rows ask to be reopened.
                    views.setOnClickPendingIntent(viewId, WidgetUtils.createToggleIntent(
                            context, PultTasksWidget.class, "toggleTask", taskId, WidgetPrefs.today(), !taskDone));
                }
            }

            views.setOnClickPendingIntent(R.id.pult_root,
                    WidgetUtils.createLaunchIntent(context, "pult://calendar"));
            manager.updateAppWidget(id, views);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter("context", context);
        Intrinsics.checkNotNullParameter("intent", intent);
        // Toggle intents produced by the rows are consumed here, and anything else goes to the
        // base provider.
        if (WidgetToggleHandler.handleToggle(context, intent)) {
            return;
        }
        super.onReceive(context, intent);
    }
}
