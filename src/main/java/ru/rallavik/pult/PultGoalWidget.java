package ru.rallavik.pult;

import compat.MathUtils;

import collections.ListUtils;

import provider.BaseWidgetProvider;

import a4.Intrinsics;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import app.widget.WidgetUtils;

import widgetui.WidgetBuilder;
import ui.WidgetPrefs;

import java.util.List;

import org.json.JSONObject;

/** Главная цель: тап — к целям. Берёт main-цель или первую. */
public final class PultGoalWidget extends BaseWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids, SharedPreferences sp) {
        final WidgetPrefs data = new WidgetPrefs(sp);
        final List<JSONObject> goals = WidgetUtils.toObjectList(data.json != null ? ((JSONObject) data.json).optJSONArray("goals") : null);
        // The goal is chosen once, before the per-widget loop, so every widget id shows the same
        // goal.
        JSONObject primary = null;
        for (final JSONObject g : goals) {
            if (g.optBoolean("main", false)) {
                primary = g;
                break;
            }
        }
        final JSONObject goal = primary != null ? primary : (JSONObject) ListUtils.firstOrNull(goals);
        for (final int id : ids) {
            final WidgetBuilder b = new WidgetBuilder(context, data);
            final RemoteViews v = b.views;
            if (goal == null) {
                b.setTitle("Цель", "");
                b.setEmpty("Целей нет — задайте в Пульте");
            } else {
                final double current = goal.optDouble("current", 0);
                final double target = goal.optDouble("target", 0);
                // A missing kind counts as money.
                final boolean isMoney = Intrinsics.areEqual(goal.optString("kind", "money"), "money");
                final String title = goal.optString("title");
                // Percent is current/target*100, clamped to 0..999 and truncated; e.g. 1500 of
                // 2000 gives "75 %" and 30000 of 1000 gives "999 %". With a target of 0 or less
                // there is no percent, no progress bar and an empty footer.
                final String percent = target > 0 ? (((int) MathUtils.clamp((current / target) * 100, 0.0, 999.0)) + " %") : "";
                b.setTitle(title, percent);
                String gv;
                if (isMoney) gv = WidgetUtils.formatAmount(current, data.isHidden()) + " " + data.currency();
                else { long currentRounded = (long) current; gv = currentRounded + " из " + ((long) target); }
                b.setAmount(gv, false);
                if (target > 0) b.setProgress(current / target, false);
                final double left = target - current;
                String footer = "";
                // Reaching or passing the target shows the achieved text. Otherwise the footer
                // shows what remains, formatted with currency for money goals and truncated for
                // other kinds.
                if (target > 0) footer = left <= 0 ? "Цель достигнута"
                        : isMoney ? "из " + WidgetUtils.formatAmount(target, data.isHidden()) + " " + data.currency() + " · осталось " + WidgetUtils.formatAmount(left, data.isHidden()) + " " + data.currency()
                        : "осталось " + (long) left;
                b.setSubtitle(footer);
            }
            v.setOnClickPendingIntent(R.id.widget_root, WidgetUtils.createLaunchIntent(context, "pult://goals"));
            manager.updateAppWidget(id, v);
        }
    }
}
