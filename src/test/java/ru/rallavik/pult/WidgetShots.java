/*
 * Reads what widgets display for the tests. drawAll commits one snapshot, creates each of the ten
 * providers on the shared layout and writes one "Name: text" line per class in a fixed order,
 * while shown walks a view tree depth-first and joins the visible texts.
 */
package ru.rallavik.pult;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Places every widget on a snapshot (null: none yet) and returns the text each one shows. */
public final class WidgetShots {
    public static String drawAll(Context ctx, String snapshotJson) {
        // Committed synchronously before any widget is created; a null value removes the key.
        ctx.getSharedPreferences("HomeWidgetPreferences", 0).edit().putString("snapshot", snapshotJson).commit();
        ShadowAppWidgetManager manager = Shadows.shadowOf(AppWidgetManager.getInstance(ctx));
        StringBuilder out = new StringBuilder();
        for (Class cls : new Class[] {PultBirthdaysWidget.class, PultBudgetWidget.class, PultGoalWidget.class,
                PultHabitsWidget.class, PultNextWidget.class, PultQuickWidget.class, PultStashWidget.class,
                PultSummaryWidget.class, PultTasksWidget.class, PultWeekWidget.class}) {
            // Each pass creates a new widget that draws from the snapshot just written; the
            // trailing newline lets tests match a whole line with contains.
            View view = manager.getViewFor(manager.createWidget(cls, R.layout.widget_pult));
            out.append(cls.getSimpleName()).append(": ").append(shown(view)).append('\n');
        }
        return out.toString();
    }

    /** The visible, non-empty texts in layout order, joined with " | ". */
    public static String shown(View view) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews, so their labels count as text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        // Views that are neither text nor groups, such as progress bars, give "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = shown(((ViewGroup) view).getChildAt(i));
            // The separator goes only before a non-empty piece after earlier text, so "A", "", "B"
            // give "A | B" and a leading empty piece adds nothing.
            out.append(out.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return out.toString();
    }
}
