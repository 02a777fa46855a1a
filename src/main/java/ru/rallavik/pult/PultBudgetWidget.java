package ru.rallavik.pult;

import compat.MathUtils;

import provider.BaseWidgetProvider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import app.widget.WidgetUtils;

import ui.WidgetPrefs;

import java.util.Locale;

import org.json.JSONObject;

/** Бюджет дня: прогресс-бар по остатку на сегодня; тап → «Сегодня», «+» → добавление. */
public final class PultBudgetWidget extends BaseWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids, SharedPreferences sp) {
        final WidgetPrefs data = new WidgetPrefs(sp);
        final JSONObject budget = data.json != null ? ((JSONObject) data.json).optJSONObject("budget") : null;
        for (final int id : ids) {
            final RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget_budget);
            WidgetUtils.applyTheme(v, data);
            // «+» — масляно-золотая, под тему.
            v.setTextColor(R.id.widget_action_btn, data.themeColor(Color.parseColor("#EBD08F"), "blueHi"));
            v.setTextColor(R.id.widget_sub, data.textColor());
            // "set" must be explicitly true; a missing flag counts as no budget.
            if (budget != null && budget.optBoolean("set", false)) {
                String bt = budget.optString("title", "Бюджет дня");
                // optString returns the fallback only for a missing key, so an explicit empty
                // title is replaced here as well.
                if (bt.length() == 0) bt = "Бюджет дня";
                // Заголовок бейджа — капсом.
                v.setTextViewText(R.id.widget_eyebrow, bt.toUpperCase(new Locale("ru")));
                // When isActive is false the snapshot is stale, so no old numbers are shown and
                // the bar is emptied.
                if (!data.isActive()) {
                    // Новый день, данные ещё устаревшие — открой приложение, чтоб обновить.
                    v.setTextViewText(R.id.widget_value, "—");
                    v.setTextColor(R.id.widget_value, data.textColor());
                    v.setProgressBar(R.id.widget_progress, 1000, 0, false);
                    v.setTextViewText(R.id.widget_sub, "Новый день — откройте Пульт");
                } else {
                    final double left = budget.optDouble("left", 0);
                    final double limit = budget.optDouble("limit", 0);
                    final double spent = budget.optDouble("spentToday", 0);
                    // isHidden is passed to every formatAmount call, so all three amounts follow
                    // the same hide setting.
                    v.setTextViewText(R.id.widget_value, WidgetUtils.formatAmount(left, data.isHidden()) + " " + data.currency());
                    // An overspent day (left below zero) is coloured with the "orange" theme
                    // colour; otherwise positiveColor is used.
                    v.setTextColor(R.id.widget_value, left < 0 ? data.themeColor(Color.parseColor("#F07A5C"), "orange") : data.positiveColor());
                    // Progress is left as a share of limit, scaled to 0..1000. For example, 250
                    // left of a 1000 limit gives 250, and an overspent day clamps to 0. A zero or
                    // negative limit gives 0 instead of dividing by zero.
                    final double frac = limit > 0 ? MathUtils.clamp(left / limit, 0.0, 1.0) : 0.0;
                    v.setProgressBar(R.id.widget_progress, 1000, (int) (1000 * frac), false);
                    // RemoteViews.setColorStateList exists only from API 31, so older devices keep
                    // the layout's own bar tint.
                    if (android.os.Build.VERSION.SDK_INT >= 31) {
                        v.setColorStateList(R.id.widget_progress, "setProgressTintList", android.content.res.ColorStateList.valueOf(
                                left < 0 ? data.themeColor(Color.parseColor("#F07A5C"), "orange") : data.themeColor(Color.parseColor("#EBD08F"), "blueHi")));
                    }
                    v.setTextViewText(R.id.widget_sub, "потрачено " + WidgetUtils.formatAmount(spent, data.isHidden()) + " · лимит " + WidgetUtils.formatAmount(limit, data.isHidden()) + " " + data.currency());
                }
            } else {
                v.setTextViewText(R.id.widget_eyebrow, "БЮДЖЕТ ДНЯ");
                v.setTextViewText(R.id.widget_value, "—");
                v.setTextColor(R.id.widget_value, data.textColor());
                v.setProgressBar(R.id.widget_progress, 1000, 0, false);
                // With no snapshot at all the text asks the user to open the app; with a snapshot
                // but no budget, it asks them to set one.
                v.setTextViewText(R.id.widget_sub, data.json == null ? "Откройте Пульт" : "Задайте бюджет в Пульте");
            }
            v.setOnClickPendingIntent(R.id.widget_root, WidgetUtils.createLaunchIntent(context, "pult://today"));
            v.setOnClickPendingIntent(R.id.widget_action_btn, WidgetUtils.createLaunchIntent(context, "pult://add"));
            manager.updateAppWidget(id, v);
        }
    }
}
