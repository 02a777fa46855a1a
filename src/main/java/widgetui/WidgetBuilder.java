package widgetui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.widget.WidgetUtils;

import compat.MathUtils;

import ru.rallavik.pult.R;

import ui.WidgetPrefs;

/** Fills the shared card layout widget_pult; the parts that are not set stay hidden. */
public final class WidgetBuilder {
    public final RemoteViews views;
    public final int[] ids = {R.id.widget_row_0, R.id.widget_row_1, R.id.widget_row_2, R.id.widget_row_3, R.id.widget_row_4};
    public final WidgetPrefs prefs;

    public WidgetBuilder(Context context, WidgetPrefs prefs) {
        this.prefs = prefs;
        views = new RemoteViews(context.getPackageName(), R.layout.widget_pult);
        WidgetUtils.applyTheme(views, prefs);
    }

    public void setTitle(String title, String right) {
        views.setTextViewText(R.id.widget_title, title);
        views.setTextColor(R.id.widget_title, prefs.textColor());
        views.setTextViewText(R.id.widget_title_right, right);
        views.setTextColor(R.id.widget_title_right, prefs.accentColor());
    }

    public void setEmpty(String message) {
        show(R.id.widget_empty, message, prefs.accentColor());
    }

    /** An empty text keeps the subtitle hidden. */
    public void setSubtitle(String text) {
        if (!text.isEmpty()) {
            show(R.id.widget_subtitle, text, prefs.accentColor());
        }
    }

    /** A negative amount shows orange, any other green. */
    public void setAmount(String text, boolean negative) {
        show(R.id.widget_value, text, negative ? orange() : prefs.positiveColor());
    }

    /** The fraction is clamped to 0..1 on a bar of 1000 steps; a negative one tints it orange. */
    public void setProgress(double fraction, boolean negative) {
        views.setViewVisibility(R.id.widget_progress, View.VISIBLE);
        views.setProgressBar(R.id.widget_progress, 1000, (int) (1000 * MathUtils.clamp(fraction, 0.0, 1.0)), false);
        if (Build.VERSION.SDK_INT >= 31) {
            views.setColorStateList(R.id.widget_progress, "setProgressTintList", ColorStateList.valueOf(
                    negative ? orange() : prefs.themeColor(Color.parseColor("#EBD08F"), "blueHi")));
        }
    }

    /** A dim row takes the accent colour; a null click leaves the row without one. */
    public void setRow(int row, String text, boolean dim, PendingIntent click) {
        show(ids[row], text, dim ? prefs.accentColor() : prefs.textColor());
        if (click != null) {
            views.setOnClickPendingIntent(ids[row], click);
        }
    }

    /** Mask bit 4 means dim is left at false, bit 8 that click is left at null. */
    public static void setRow(WidgetBuilder b, int row, String text, boolean dim, PendingIntent click, int mask) {
        b.setRow(row, text, (mask & 4) == 0 && dim, (mask & 8) != 0 ? null : click);
    }

    private void show(int id, String text, int color) {
        views.setViewVisibility(id, View.VISIBLE);
        views.setTextViewText(id, text);
        views.setTextColor(id, color);
    }

    private int orange() {
        return prefs.themeColor(Color.parseColor("#F07A5C"), "orange");
    }
}
