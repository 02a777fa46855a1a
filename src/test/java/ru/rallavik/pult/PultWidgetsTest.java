/*
 * Renders each home-screen widget provider with Robolectric from a JSON snapshot stored under
 * "snapshot" in the HomeWidgetPreferences file, then compares the visible text, progress values
 * and click intents. draw commits the snapshot, creates a widget on the shared widget_pult layout
 * and keeps its view, so saved, taps and bar read the latest drawing. The bundled sample is dated
 * 2025-06-02 and 2025-06-03; fresh moves those dates to today and tomorrow so today's figures
 * appear, while raw leaves it stale. Other tests feed null, broken or hand-built JSON, and one
 * sends row taps through onReceive to check the outbox and the redrawn widgets.
 */
package ru.rallavik.pult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.widget.WidgetToggleHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ui.WidgetPrefs;

@RunWith(RobolectricTestRunner.class)
public class PultWidgetsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; this is the same file WidgetShots writes.
     */
    private final SharedPreferences prefs = ctx.getSharedPreferences("HomeWidgetPreferences", 0);
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
    /**
     * JUnit builds a new instance per test, so today is fixed for that test and used both in fresh
     * snapshots and in the expected toggle link.
     */
    private final String today = WidgetPrefs.today();
    /**
     * Root of the last drawn widget; saved, taps and bar read from it, so they refer to whichever
     * draw ran last.
     */
    private View view;

    /** The sample as the app wrote it on 2025-06-02: stale now. */
    private String raw() {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token.
        return new Scanner(getClass().getResourceAsStream("/widget_snapshot.json"), "UTF-8").useDelimiter("\\A").next();
    }

    /** The sample moved to today, its second day to tomorrow. */
    private String fresh() {
        // Tomorrow is now plus 86400000 ms; every occurrence of each sample date is replaced, and
        // the US locale keeps the digits ASCII.
        Date tomorrow = new Date(new Date().getTime() + 86400000L);
        return raw().replace("2025-06-02", today).replace("2025-06-03", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow));
    }

    private String draw(Class cls, String json) {
        // commit writes synchronously, so the provider, which draws while createWidget runs, reads
        // this snapshot; a null value removes the key, which the widgets show as having no data.
        prefs.edit().putString("snapshot", json).commit();
        view = widgets.getViewFor(widgets.createWidget(cls, R.layout.widget_pult));
        return WidgetShots.shown(view);
    }

    private Intent saved(int id) {
        // A click PendingIntent set through RemoteViews is kept as the view's tag under the
        // framework pending_intent_tag id; the shadow returns the Intent it wraps.
        return shadowOf((PendingIntent) view.findViewById(id).getTag(com.android.internal.R.id.pending_intent_tag)).getSavedIntent();
    }

    private void taps(int id, String link) {
        Intent intent = saved(id);
        // Class and data are compared as one string so a failure shows both.
        assertEquals(MainActivity.class.getName() + " " + link, intent.getComponent().getClassName() + " " + intent.getDataString());
    }

    private int bar() {
        return ((ProgressBar) view.findViewById(R.id.widget_progress)).getProgress();
    }

    @Test
    public void birthdaysWidget() {
        // Rows run in day order with the age only where known; a null snapshot shows the
        // empty-month hint.
        assertEquals("Дни рождения | Аня: любит пионы | 🎂 Аня — сегодня · исполнится 30 | 🎂 Боря — завтра"
                + " | 🎂 Вера — через 5 дней · исполнится 42 | Пульт", draw(PultBirthdaysWidget.class, fresh()));
        taps(R.id.widget_root, "pult://calendar");
        assertEquals("Дни рождения | В ближайший месяц — ни одного | Пульт", draw(PultBirthdaysWidget.class, null));
    }

    @Test
    public void budgetWidget() {
        assertEquals("БЮДЖЕТ ДНЯ | + Добавить | 1\u00a0234,5 ₽ | потрачено 765,5 · лимит 2\u00a0000 ₽ | Пульт",
                draw(PultBudgetWidget.class, fresh()));
        // The bar shows what is left of the limit on a 0 to 1000 scale: 1234.5 / 2000 = 0.61725
        // gives 617.
        assertEquals(617, bar());
        taps(R.id.widget_root, "pult://today");
        // The add button carries its own link apart from the root's.
        taps(R.id.widget_action_btn, "pult://add");
        assertEquals("БЮДЖЕТ ДНЯ | + Добавить | — | Откройте Пульт | Пульт", draw(PultBudgetWidget.class, null));
    }

    @Test
    public void goalWidget() {
        // 45000 of 120000 is 37.5 %, shown as 37 % and drawn as 375 of 1000.
        assertEquals("Отпуск | 37 % | 45\u00a0000 ₽ | из 120\u00a0000 ₽ · осталось 75\u00a0000 ₽ | Пульт",
                draw(PultGoalWidget.class, fresh()));
        assertEquals(375, bar());
        taps(R.id.widget_root, "pult://goals");
        assertEquals("Цель | Целей нет — задайте в Пульте | Пульт", draw(PultGoalWidget.class, null));
    }

    @Test
    public void habitsWidget() {
        // The first number counts habits done today; ● marks done, ○ not, and streaks are shown in
        // days.
        assertEquals("Привычки | 1 / 3 | ●  Вода · 5 дней | ○  Чтение · 1 день | ○  Прогулка | Пульт",
                draw(PultHabitsWidget.class, fresh()));
        taps(R.id.widget_root, "pult://today");
        assertEquals("Привычки | Привычек нет — добавьте в Пульте | Пульт", draw(PultHabitsWidget.class, null));
    }

    @Test
    public void nextWidget() {
        // Dates within a day read "сегодня" or "завтра", later ones as weekday and date; amounts
        // are grouped with a no-break space.
        assertEquals("Ближайшее | сегодня 19:00  Кино | завтра  Интернет · 650 ₽ | 🎂 сб 7 июн.  Вера · 42 | Пульт",
                draw(PultNextWidget.class, fresh()));
        taps(R.id.widget_root, "pult://calendar");
        assertEquals("Ближайшее | Ничего не запланировано | Пульт", draw(PultNextWidget.class, null));
    }

    @Test
    public void quickWidget() {
        String buttons = "Пульт | Расход | Доход | Перевод | Чек | Дело | Долг";
        // The quick buttons do not depend on the snapshot, so a null one draws the same.
        assertEquals(buttons, draw(PultQuickWidget.class, fresh()));
        taps(R.id.quick_expense, "pult://add?kind=expense");
        taps(R.id.quick_debt, "pult://debt");
        assertEquals(buttons, draw(PultQuickWidget.class, null));
    }

    @Test
    public void stashWidget() {
        // Free 37500.05 of 150000 is 25 %, hence 250; non-zero decimals are kept after the comma.
        assertEquals("Заначка | 150\u00a0000 ₽ | свободно 37\u00a0500,05 ₽ | Наличные — 50\u00a0000 ₽ | Вклад — 100\u00a0000 ₽ | Пульт",
                draw(PultStashWidget.class, fresh()));
        assertEquals(250, bar());
        taps(R.id.widget_root, "pult://money");
        assertEquals("Под подушкой | Запаса пока нет | Пульт", draw(PultStashWidget.class, null));
    }

    @Test
    public void summaryWidget() {
        // The header's weekday and date change daily, so this pattern masks them to "ДД" before
        // comparing.
        String day = "\\p{Lu}+ \\d\\d\\.\\d\\d";
        assertEquals("Сводка | ДД | 1\u00a0234,5 ₽ | Бюджет дня: потрачено 765,5 из 2\u00a0000 ₽ | Дела: сделано 1 из 4"
                + " | ○  18:00  Купить хлеб | ○  Позвонить маме | ○  12:15  Обед с Олей | Платёж: завтра  Интернет · 650 ₽"
                + " | Доход | Расход | Чек | Дело | Пульт", draw(PultSummaryWidget.class, fresh()).replaceAll(day, "ДД"));
        taps(R.id.widget_root, "pult://today");
        taps(R.id.pult_qa_2, "pult://add?kind=expense");
        Intent toggle = saved(R.id.widget_row_1);
        // The row link targets the summary provider itself rather than MainActivity and carries
        // the op, target id, today's date and a done flag.
        assertEquals(PultSummaryWidget.class.getName() + " pult-widget://toggle/toggleTask/t1/" + today + "/true",
                toggle.getComponent().getClassName() + " " + toggle.getDataString());
        assertEquals("Сводка | ДД | Откройте Пульт | Дел на сегодня нет | Доход | Расход | Чек | Дело | Пульт",
                draw(PultSummaryWidget.class, null).replaceAll(day, "ДД"));
    }

    @Test
    public void tasksWidget() {
        // Undone tasks come first, untimed before timed and timed by clock time, and done tasks
        // follow at the end marked ✓.
        assertEquals("Дела на сегодня | 1 / 4 | ○  Позвонить маме | ○  12:15  Обед с Олей | ○  18:00  Купить хлеб"
                + " | ✓  09:30  Зарядка", draw(PultTasksWidget.class, fresh()));
        taps(R.id.pult_root, "pult://calendar");
        assertEquals("Дела на сегодня | Откройте Пульт", draw(PultTasksWidget.class, null));
    }

    @Test
    public void weekWidget() {
        // 4 counts today's items; beyond the names shown, the rest fold into "+1".
        assertEquals("Неделя | 4 | сегодня — ✓  Зарядка, Интернет · 650 ₽, Кино +1 | завтра — свободно | Пульт",
                draw(PultWeekWidget.class, fresh()));
        taps(R.id.widget_root, "pult://calendar");
        assertEquals("Неделя | Откройте Пульт | Пульт", draw(PultWeekWidget.class, null));
    }

    @Test
    public void rowTapsToggleIntoOutboxAndSnapshotThenRedraw() throws Exception {
        // An empty target is accepted (true) but records nothing, so the preferences stay empty.
        assertTrue(WidgetToggleHandler.handleToggle(ctx, new Intent("ru.example.pult.WIDGET_TOGGLE")
                .putExtra("op", "toggleTask").putExtra("target", "").putExtra("date", today)));
        assertTrue(prefs.getAll().isEmpty());
        JSONArray outbox = new JSONArray();
        // 200 old entries fill the outbox so the next two appends show how it is trimmed.
        for (int i = 0; i < 200; i++) {
            outbox.put(new JSONObject().put("id", "old" + i));
        }
        prefs.edit().putString("outbox", outbox.toString()).commit();
        // Three widgets are drawn and their views kept; the habit intent is taken before the tasks
        // drawing replaces the view field.
        draw(PultWeekWidget.class, fresh());
        View week = view;
        draw(PultHabitsWidget.class, fresh());
        View habits = view;
        Intent habit = saved(R.id.widget_row_1);
        draw(PultTasksWidget.class, fresh());
        // pult_task_3 is the fourth row here, the done "Зарядка", and this tap marks it undone.
        new PultTasksWidget().onReceive(ctx, saved(R.id.pult_task_3));
        // Row 1 of habits is "Чтение" (h2), and this tap marks it done.
        new PultHabitsWidget().onReceive(ctx, habit);

        outbox = new JSONArray(prefs.getString("outbox", null));
        // The outbox stays at 200: the two new toggles pushed out old0 and old1, and the newest
        // entry, the habit toggle, is last.
        JSONObject last = outbox.getJSONObject(199);
        assertEquals("old2 toggleHabit h2 true", outbox.getJSONObject(0).get("id") + " " + last.get("op") + " "
                + last.get("target") + " " + last.get("done"));
        // Robolectric hands an explicit broadcast to every matching receiver, so each update goes to its own class here.
        for (Intent update : shadowOf(ctx).getBroadcastIntents()) {
            ((AppWidgetProvider) Class.forName(update.getComponent().getClassName()).newInstance()).onReceive(ctx, update);
        }
        // Six update broadcasts are expected in all.
        assertEquals(6, shadowOf(ctx).getBroadcastIntents().size());
        // Redrawn from the updated snapshot, Зарядка is undone and sorts by its time after the
        // untimed task.
        assertEquals("Дела на сегодня | 0 / 4 | ○  Позвонить маме | ○  09:30  Зарядка | ○  12:15  Обед с Олей"
                + " | ○  18:00  Купить хлеб", WidgetShots.shown(view));
        // Чтение is now done, with its streak raised from 1 to 2 days.
        assertEquals("Привычки | 2 / 3 | ●  Вода · 5 дней | ●  Чтение · 2 дня | ○  Прогулка | Пульт", WidgetShots.shown(habits));
        // Зарядка has lost its ✓ on the week widget too.
        assertTrue(WidgetShots.shown(week).contains(" | сегодня — Зарядка, "));

        prefs.edit().putString("snapshot", raw()).commit();
        // Against the stale sample the same tap stores doneToday false with streak 1.
        new PultHabitsWidget().onReceive(ctx, habit);
        assertTrue(prefs.getString("snapshot", null).contains("\"doneToday\":false,\"streak\":1}"));
    }

    @Test
    public void staleDataShowsNoTodayFigures() {
        // The raw sample is dated in the past, so today's budget and habit marks are withheld and
        // a new-day hint shows.
        String all = WidgetShots.drawAll(ctx, raw());
        assertTrue(all.contains("PultBudgetWidget: БЮДЖЕТ ДНЯ | + Добавить | — | Новый день — откройте Пульт | Пульт\n"));
        assertTrue(all.contains("PultHabitsWidget: Привычки | 0 / 3 | ○  Вода | ○  Чтение | ○  Прогулка | Пульт\n"));
        // The summary shows the same hint but still lists the upcoming payment.
        assertTrue(all.contains(" | Новый день — откройте Пульт | Дел на сегодня нет | Платёж: "));
    }

    @Test
    public void amountsAreGroupedSignedOrHidden() {
        // A negative balance uses the U+2212 minus sign.
        assertEquals("БЮДЖЕТ ДНЯ | + Добавить | −1\u00a0200,05 ₽ | потрачено 765,5 · лимит 2\u00a0000 ₽ | Пульт",
                draw(PultBudgetWidget.class, fresh().replace("1234.5", "-1200.05")));
        // A negative value turns the text 0xFFF07A5C and empties the bar.
        assertEquals(0xFFF07A5C + " 0", ((TextView) view.findViewById(R.id.widget_value)).getCurrentTextColor() + " " + bar());
        // With "hidden" set, amounts are masked as ••• in the budget, next and week widgets alike.
        String all = WidgetShots.drawAll(ctx, fresh().replace("\"hidden\":false", "\"hidden\":true"));
        assertTrue(all.contains("PultBudgetWidget: БЮДЖЕТ ДНЯ | + Добавить | ••• ₽ | потрачено ••• · лимит ••• ₽ | Пульт\n"));
        assertTrue(all.contains("| завтра  Интернет · ••• ₽ |"));
        assertTrue(all.contains("Зарядка, Интернет · ••• ₽, Кино"));
    }

    @Test
    public void missingDataShowsHints() {
        // A snapshot with only today's date shows setup hints instead of figures.
        String all = WidgetShots.drawAll(ctx, "{\"date\":\"" + today + "\"}");
        assertTrue(all.contains("PultBudgetWidget: БЮДЖЕТ ДНЯ | + Добавить | — | Задайте бюджет в Пульте | Пульт\n"));
        assertTrue(all.contains(" | Бюджет дня не задан | Дел на сегодня нет | Доход | "));
        assertTrue(all.contains("PultTasksWidget: Дела на сегодня | Дел на сегодня нет\n"));
        // Unparseable JSON draws exactly like no snapshot.
        assertEquals(WidgetShots.drawAll(ctx, null), WidgetShots.drawAll(ctx, "{not json"));
    }

    @Test
    public void rowsAreCappedAndOrdered() {
        StringBuilder json = new StringBuilder("{\"date\":\"" + today + "\",\"tasks\":[");
        // Eight tasks with times from 17:00 down to 10:00; i % 4 == 0 marks T0 and T4 done.
        for (int i = 0; i < 8; i++) {
            json.append(i > 0 ? "," : "").append(String.format("{\"date\":\"%s\",\"time\":\"1%d:00\",\"title\":\"T%d\",\"done\":%b}",
                    today, 7 - i, i, i % 4 == 0));
        }
        // Six birthdays plus an empty object test the row cap.
        String all = WidgetShots.drawAll(ctx, json + "],\"birthdays\":[" + "{\"name\":\"Б\",\"inDays\":9},".repeat(6) + "{}]}");
        // The tasks widget keeps six rows, the six undone tasks sorted by time, so both done tasks
        // are cut.
        assertTrue(all.contains("PultTasksWidget: Дела на сегодня | 2 / 8 | ○  10:00  T7 | ○  11:00  T6 | ○  12:00  T5"
                + " | ○  14:00  T3 | ○  15:00  T2 | ○  16:00  T1\n"));
        // The summary lists the first three undone tasks in snapshot order, not by time.
        assertTrue(all.contains(" | Дела: сделано 2 из 8 | ○  16:00  T1 | ○  15:00  T2 | ○  14:00  T3 | Доход | "));
        // Birthdays stop at five rows; the sixth and the empty entry are not shown.
        assertTrue(all.contains("PultBirthdaysWidget: Дни рождения" + " | 🎂 Б — через 9 дней".repeat(5) + " | Пульт\n"));
    }
}
