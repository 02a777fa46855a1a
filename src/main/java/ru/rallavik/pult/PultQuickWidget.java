/*
 * Renders the quick-action launcher widget. For every widget id it inflates a fresh layout,
 * applies the shared theme from the widget preferences, and wires each button listed in ACTIONS to
 * open its deep link. No per-widget data is read, so every instance gets the same buttons.
 */
package ru.rallavik.pult;

import collections.ListUtils;

import android.util.Pair;

import provider.BaseWidgetProvider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import ui.WidgetPrefs;

import java.util.List;

import app.widget.WidgetUtils;

public final class PultQuickWidget extends BaseWidgetProvider {
    /** id кнопки → deep-link, который она открывает. */
    public final List<Pair<Integer, String>> ACTIONS = ListUtils.asList(
            new Pair<>(R.id.quick_expense, "pult://add?kind=expense"),
            new Pair<>(R.id.quick_income, "pult://add?kind=income"),
            new Pair<>(R.id.quick_transfer, "pult://add?kind=transfer"),
            new Pair<>(R.id.quick_scan, "pult://scan"),
            new Pair<>(R.id.quick_task, "pult://task"),
            new Pair<>(R.id.quick_debt, "pult://debt")
    );

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager,
                                       int[] appWidgetIds, SharedPreferences prefs) {
        // One preferences wrapper is built per update batch and shared by all widget ids, so theme
        // and text color are identical across instances.
        WidgetPrefs config = new WidgetPrefs(prefs);
        for (int id : appWidgetIds) {
            // Each id gets a new RemoteViews, so each pushed update is self-contained.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_pult_quick);
            WidgetUtils.applyTheme(views, config);
            for (Pair<Integer, String> action : ACTIONS) {
                int viewId = action.first;
                String deepLink = action.second;
                views.setTextColor(viewId, config.textColor());
                views.setOnClickPendingIntent(viewId, WidgetUtils.createLaunchIntent(context, deepLink));
            }
            manager.updateAppWidget(id, views);
        }
    }
}
