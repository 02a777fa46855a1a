/*
 * Builds the daily summary widget from the cached JSON snapshot. It shows a dated header, the day
 * budget with its progress, a count of today's tasks with up to three open ones that can be ticked
 * from the widget, the first upcoming payment, and four quick-action buttons. Snapshot parsing
 * happens once before the loop over widget ids, and each id gets the same content. Taps on task
 * rows come back through onReceive, where the toggle handler gets the intent before the base
 * provider.
 */
package ru.rallavik.pult;

import core.Results;

import types.Failure;
import android.util.Pair;

import collections.CollectionUtils;
import collections.ListUtils;

import provider.BaseWidgetProvider;

import a4.Intrinsics;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import widgetui.WidgetBuilder;
import ui.WidgetPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.widget.WidgetToggleHandler;
import app.widget.WidgetUtils;

public final class PultSummaryWidget extends BaseWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager,
                                       int[] appWidgetIds, SharedPreferences prefs) {
        WidgetPrefs config = new WidgetPrefs(prefs);
        JSONObject data = (JSONObject) config.json;
        JSONObject budget = data != null ? data.optJSONObject("budget") : null;
        List<JSONObject> allTasks = WidgetUtils.toObjectList(data != null ? data.optJSONArray("tasks") : null);
        // Only tasks whose "date" string equals today's date string are kept. The comparison is
        // exact text, so a differently formatted date never matches.
        List<JSONObject> todayTasks = new ArrayList<JSONObject>();
        for (Object element : allTasks) {
            JSONObject task = (JSONObject) element;
            if (Intrinsics.areEqual(task.optString("date"), WidgetPrefs.today())) {
                todayTasks.add(task);
            }
        }
        List<JSONObject> upcoming = WidgetUtils.toObjectList(data != null ? data.optJSONArray("upcoming") : null);
        Iterator<JSONObject> iterator = upcoming.iterator();
        JSONObject payment = null;
        // Picks the first upcoming entry whose kind is "payment". Later payments are ignored, and
        // null means no payment row.
        while (iterator.hasNext()) {
            JSONObject element = iterator.next();
            if (Intrinsics.areEqual(element.optString("kind"), "payment")) {
                payment = element;
                break;
            }
        }

        // Дата в заголовке: день недели и число; если разобрать не удалось — пусто.
        Object dateHeader;
        // today() is parsed as yyyy-MM-dd and reformatted as abbreviated weekday plus day.month in
        // the Russian locale, then upper-cased.
        try {
            Locale locale = WidgetUtils.russianLocale;
            DateFormat format = new SimpleDateFormat("EE dd.MM", locale);
            Date date = new SimpleDateFormat("yyyy-MM-dd", locale).parse(WidgetPrefs.today());
            dateHeader = format.format(date).toUpperCase(locale);
        } catch (Throwable e) {
            // Any throwable becomes a Failure value, so the next line can map it to an empty
            // header instead of aborting the update.
            dateHeader = Results.createFailure(e);
        }
        String dateText = (String) (dateHeader instanceof Failure ? "" : dateHeader);

        for (int id : appWidgetIds) {
            WidgetBuilder builder = new WidgetBuilder(context, config);
            RemoteViews views = builder.views;
            builder.setTitle("Сводка", dateText);
            // The budget shows only when it exists, has set=true and the data is today's.
            if (budget != null && budget.optBoolean("set", false) && config.isActive()) {
                double left = budget.optDouble("left", 0.0);
                double limit = budget.optDouble("limit", 0.0);
                builder.setAmount(WidgetUtils.formatAmount(left, config.isHidden()) + " " + config.currency(),
                        left < 0.0);
                // The bar shows left over limit, e.g. 300 left of 1000 gives 0.3. A zero limit
                // yields 0 to avoid dividing by zero, and the second argument passes whether the
                // budget is overspent.
                builder.setProgress(limit > 0.0 ? left / limit : 0.0, left < 0.0);
                // The default covers both a missing key and an explicitly empty title.
                String budgetTitle = budget.optString("title", "Бюджет дня");
                if (budgetTitle.isEmpty()) {
                    budgetTitle = "Бюджет дня";
                }
                String spent = WidgetUtils.formatAmount(budget.optDouble("spentToday", 0.0), config.isHidden());
                String total = WidgetUtils.formatAmount(limit, config.isHidden());
                String currency = config.currency();
                builder.setSubtitle(budgetTitle + ": потрачено " + spent + " из " + total + " " + currency);
            } else {
                // There are three fallbacks. No data at all, a set budget from another day,
                // and a budget that is absent or not set.
                builder.setSubtitle(data == null ? "Откройте Пульт"
                        : (budget != null && budget.optBoolean("set", false)
                        ? "Новый день — откройте Пульт" : "Бюджет дня не задан"));
            }
            // Rebuilt per widget id from todayTasks, this list holds only tasks not marked done.
            ArrayList<JSONObject> openTasks = new ArrayList<JSONObject>();
            for (JSONObject task : todayTasks) {
                if (task.optBoolean("done", false)) continue;
                openTasks.add(task);
            }
            // Row 0 is the task counter, and its boolean argument is true only when there are no
            // tasks today. With 5 tasks of which 3 are open, it reads "сделано 2 из 5".
            WidgetBuilder.setRow(builder, 0,
                    todayTasks.isEmpty() ? "Дел на сегодня нет"
                            : "Дела: сделано " + (todayTasks.size() - openTasks.size()) + " из " + todayTasks.size(),
                    todayTasks.isEmpty(), null, 8);
            int row = 1;
            // Rows 1 to 3 take at most three open tasks. A time string of five or more characters
            // contributes its first five, e.g. "09:30:00" gives "09:30", while shorter times add
            // nothing.
            for (JSONObject task : (List<JSONObject>) CollectionUtils.take(openTasks, 3)) {
                String time = WidgetUtils.optStringOrEmpty(task, "time");
                String prefix = time.length() >= 5 ? time.substring(0, 5).concat("  ") : "";
                String rowText = "○  " + prefix + task.optString("title");
                String taskId = task.optString("id");
                // Each toggle intent carries the task id, today's date and true, because only open
                // tasks are listed here and a tap marks them done.
                WidgetBuilder.setRow(builder, row++, rowText, false,
                        WidgetUtils.createToggleIntent(context, PultSummaryWidget.class, "toggleTask", taskId,
                                WidgetPrefs.today(), true), 4);
            }
            // The payment goes in the row right after the last task row, so with two open tasks it
            // lands in row 3.
            if (payment != null) {
                WidgetBuilder.setRow(builder, row,
                        "Платёж: " + WidgetUtils.formatEventLine(config, payment), false, null, 12);
            }
            List<Pair<String, PendingIntent>> quickActions = ListUtils.asList(
                    new Pair<>("Доход", WidgetUtils.createLaunchIntent(context, "pult://add?kind=income")),
                    new Pair<>("Расход", WidgetUtils.createLaunchIntent(context, "pult://add?kind=expense")),
                    new Pair<>("Чек", WidgetUtils.createLaunchIntent(context, "pult://scan")),
                    new Pair<>("Дело", WidgetUtils.createLaunchIntent(context, "pult://task"))
            );
            views.setViewVisibility(R.id.pult_quick_row1, View.VISIBLE);
            int index = 0;
            // The four view slots are paired with the four quick actions by index. A slot without
            // a matching action is hidden, so shortening the action list hides the trailing
            // buttons.
            for (Iterator viewIds = ListUtils.asList(R.id.pult_qa_1, R.id.pult_qa_2, R.id.pult_qa_3, R.id.pult_qa_4).iterator(); viewIds.hasNext(); ++index) {
                int viewId = ((Number) viewIds.next()).intValue();
                Pair<String, PendingIntent> action = index >= 0 && index < quickActions.size() ? quickActions.get(index) : null;
                views.setViewVisibility(viewId, action == null ? View.GONE : View.VISIBLE);
                if (action != null) {
                    views.setTextViewText(viewId, (CharSequence) action.first);
                    views.setTextColor(viewId, builder.prefs.textColor());
                    views.setOnClickPendingIntent(viewId, (PendingIntent) action.second);
                }
            }
            views.setOnClickPendingIntent(R.id.widget_root, WidgetUtils.createLaunchIntent(context, "pult://today"));
            manager.updateAppWidget(id, views);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter("context", context);
        Intrinsics.checkNotNullParameter("intent", intent);
        // The toggle handler gets the intent first and ends handling if it claims it; any other
        // intent falls through to the base provider.
        if (WidgetToggleHandler.handleToggle(context, intent)) {
            return;
        }
        super.onReceive(context, intent);
    }
}
