/*
 * Handles a widget toggle broadcast. It appends the change to a capped JSON outbox in shared
 * preferences and patches the cached widget snapshot so it already reflects the change. Both
 * writes happen in one commit under a shared lock. It then asks every placed widget of five widget
 * classes to refresh. handleToggle does the checks, storage and broadcasts, and
 * applyToggleToSnapshot rewrites the snapshot JSON.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import a4.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.rallavik.pult.PultHabitsWidget;
import ru.rallavik.pult.PultNextWidget;
import ru.rallavik.pult.PultSummaryWidget;
import ru.rallavik.pult.PultTasksWidget;
import ru.rallavik.pult.PultWeekWidget;

public abstract class WidgetToggleHandler {
  public static final Object LOCK = new Object();

  /**
   * Returns true exactly when the intent's action is the toggle action, even if op, target or date
   * is missing or target is empty; in those cases nothing is stored or broadcast.
   */
  public static boolean handleToggle(Context context, Intent intent) {
    String action = intent.getAction();

    boolean isToggle = Intrinsics.areEqual(action, "ru.example.pult.WIDGET_TOGGLE");
    if (!isToggle) {
      return isToggle;
    } else {
      String op = intent.getStringExtra("op");
      if (op != null) {
        String target = intent.getStringExtra("target");
        if (target != null) {
          String date = intent.getStringExtra("date");
          if (date != null) {
            if (target.length() == 0) {
              return isToggle;
            } else {
              SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
              // A missing done extra counts as true.
              boolean done = intent.getBooleanExtra("done", true);
              // The lock serialises the read-modify-write of outbox and snapshot, so concurrent
              // toggles in this process cannot overwrite each other's entries.
              synchronized (LOCK) {
                try {
                  String stored;
                  JSONArray outbox;
                  try {
                    // A missing or unparsable outbox starts a new empty array rather than failing
                    // the toggle.
                    outbox = new JSONArray((stored = prefs.getString("outbox", null)) == null ? "[]" : stored);
                  } catch (Exception e) {
                    outbox = new JSONArray();
                  }

                  JSONObject entry = new JSONObject();
                  // Each entry gets a random UUID and a local timestamp with milliseconds and zone
                  // offset.
                  entry.put("id", UUID.randomUUID().toString());
                  entry.put("at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date()));
                  entry.put("op", op);
                  entry.put("target", target);
                  entry.put("date", date);
                  entry.put("done", done);
                  outbox.put(entry);
                  JSONArray trimmed = new JSONArray();

                  // keep only the newest 200 outbox entries
                  int idx = Math.max(0, outbox.length() - 200);

                  // Copies from the start index to the end; e.g. 205 entries give idx 5, keeping
                  // entries 5 to 204.
                  for (int i = outbox.length(); idx < i; ++idx) {
                    trimmed.put(outbox.get(idx));
                  }

                  SharedPreferences.Editor editor = prefs.edit().putString("outbox", trimmed.toString());
                  // The snapshot is rewritten only when a stored snapshot exists and parses;
                  // otherwise only the outbox changes.
                  String updated = applyToggleToSnapshot(prefs, op, target, date, done);
                  if (updated != null) {
                    editor.putString("snapshot", updated);
                  }

                  // commit writes synchronously, so the stored data is in place before the widgets
                  // are asked to redraw.
                  editor.commit();
                } catch (JSONException e) {
                  // A JSONException from put is rethrown unchecked.
                  throw sneakyThrow(e);
                }
              }

              Class[] cells = new Class[]{PultTasksWidget.class, PultHabitsWidget.class, PultSummaryWidget.class, PultWeekWidget.class, PultNextWidget.class};

              // Only classes with at least one placed widget get an APPWIDGET_UPDATE broadcast,
              // and it carries their widget ids.
              for (int i = 0; i < 5; i++) {
                Class cls = cells[i];
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, cls));

                if (ids.length != 0) {
                  Intent updateIntent = new Intent(context, cls);
                  updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                  updateIntent.putExtra("appWidgetIds", ids);
                  context.sendBroadcast(updateIntent);
                }
              }
              return isToggle;
            }
          }
        }
      }
      return isToggle;
    }
  }

  /**
   * Returns the changed snapshot text, or null when none is stored or it fails to parse; an
   * unrecognised op returns the parsed snapshot re-serialised unchanged.
   */
  public static String applyToggleToSnapshot(SharedPreferences preferences,
      final String op,
      final String target,
      final String date,
    boolean done) throws JSONException {
    String snapshot;
    JSONObject json;
    try {
      snapshot = preferences.getString("snapshot", null);
      if (snapshot == null) {
        return null;
      }

      json = new JSONObject(snapshot);
    } catch (Exception e) {
      return null;
    }

    if (op.equals("toggleTask")) {
      Iterator iterator = WidgetUtils.toObjectList(json.optJSONArray("tasks")).iterator();

      JSONObject obj;
      String taskDate;
      while (iterator.hasNext()) {
        obj = (JSONObject) iterator.next();
        if (Intrinsics.areEqual(obj.optString("id"), target)) {
          taskDate = WidgetUtils.optStringOrEmpty(obj, "date");
          // A task without a date is treated as belonging to the toggle date, so it is updated
          // too.
          if (taskDate.length() == 0) {
            taskDate = date;
          }

          if (taskDate.equals(date)) {
            obj.put("done", done);
          }
        }
      }
      // The week list is patched separately: within each day whose date matches, items of kind
      // task with the target id get the new done value.
      iterator = WidgetUtils.toObjectList(json.optJSONArray("week")).iterator();
      Iterator itemIterator;
      while (iterator.hasNext()) {
        JSONObject day = (JSONObject) iterator.next();
        if (Intrinsics.areEqual(day.optString("date"), date)) {
          itemIterator = WidgetUtils.toObjectList(day.optJSONArray("items")).iterator();

          while (itemIterator.hasNext()) {
            JSONObject item = (JSONObject) itemIterator.next();
            if (Intrinsics.areEqual(item.optString("kind"), "task") && Intrinsics.areEqual(item.optString("id"), target)) {
              item.put("done", done);
            }
          }
        }
      }
      return json.toString();
    } else {
      // Habits change only when the snapshot's own date equals the toggle date.
      if (op.equals("toggleHabit") && Intrinsics.areEqual(json.optString("date"), date)) {
        Iterator habits = WidgetUtils.toObjectList(json.optJSONArray("habits")).iterator();

        while (habits.hasNext()) {
          JSONObject obj = (JSONObject) habits.next();
          // The doneToday check skips toggles to the state already held, so the streak moves by
          // one per real change and never below 0; e.g. undoing at streak 0 gives max(0, -1) = 0.
          if (Intrinsics.areEqual(obj.optString("id"), target) && obj.optBoolean("doneToday", false) != done) {
            obj.put("doneToday", done);
            obj.put("streak", Math.max(0, obj.optInt("streak", 0) + (done ? 1 : -1)));
          }
        }
      }

      return json.toString();
    }
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked exception pass the compiler, and the RuntimeException
    // return type lets callers write throw sneakyThrow(e) for flow analysis; the method never
    // returns.
    throw (T) thrown;
  }
}
