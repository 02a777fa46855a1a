package ui;

import android.content.SharedPreferences;
import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/** The widget snapshot (the {@code snapshot} JSON) with its theme colours, currency and freshness. */
public final class WidgetPrefs {
    /** The parsed snapshot; null when it is absent or does not parse. */
    public final JSONObject json;

    public WidgetPrefs(SharedPreferences prefs) {
        String snapshot = prefs.getString("snapshot", null);
        JSONObject parsed = null;
        if (snapshot != null) {
            try {
                parsed = new JSONObject(snapshot);
            } catch (Exception e) {
                parsed = null;
            }
        }
        json = parsed;
    }

    /** Today as yyyy-MM-dd in the device's time zone. */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The theme's "#RRGGBB" colour under name, or fallback when it is missing or unparsable. */
    public int themeColor(int fallback, String name) {
        JSONObject theme = json != null ? json.optJSONObject("theme") : null;
        if (theme == null) {
            return fallback;
        }
        try {
            return Color.parseColor(theme.optString(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public int textColor() {
        return themeColor(Color.parseColor("#F3F0E6"), "text");
    }

    public int accentColor() {
        return themeColor(Color.parseColor("#A9B1D6"), "accent");
    }

    public int positiveColor() {
        return themeColor(Color.parseColor("#7FD19B"), "green");
    }

    /** Amounts are shown as •••. */
    public boolean isHidden() {
        return json != null && json.optBoolean("hidden", false);
    }

    public String currency() {
        String currency = json != null ? json.optString("currency") : "";
        return currency.isEmpty() ? "₽" : currency;
    }

    /** The snapshot is today's. */
    public boolean isActive() {
        return json != null && json.optString("date").equals(today());
    }
}
