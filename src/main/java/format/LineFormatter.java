package format;

import app.widget.WidgetUtils;

import java.util.function.Function;

import org.json.JSONObject;

import ui.WidgetPrefs;

/** One week item as text: its title, a done task marked ✓, a payment with its amount. */
public final class LineFormatter implements Function<Object, CharSequence> {
    private final WidgetPrefs prefs;

    /** kind 17, the only one, is a week item. */
    public LineFormatter(int kind, WidgetPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public CharSequence apply(Object value) {
        JSONObject item = (JSONObject) value;
        String kind = item.optString("kind");
        String title = item.optString("title");
        if (kind.equals("task") && item.optBoolean("done", false)) {
            return "✓  " + title;
        }
        if (kind.equals("payment")) {
            return title + " · " + WidgetUtils.formatAmount(item.optDouble("amount", 0.0), prefs.isHidden()) + " " + prefs.currency();
        }
        return title;
    }
}
