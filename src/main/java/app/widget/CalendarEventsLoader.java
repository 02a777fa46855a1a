/*
 * Queries the calendar provider for event instances in a window that starts one day before now.
 * Each row becomes a map with id, title, start, end, all_day, notes and source keys, plus optional
 * repeat, birthday and contact entries. Up to 2000 maps are returned in an ArrayList, ordered by
 * begin time.
 */
package app.widget;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateUtils;

import functions.Action;

import collections.Maps;

import support.Closeables;

import text.RegexFlag;

import tuples.KeyValuePair;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import ru.rallavik.pult.MainActivity;

public final class CalendarEventsLoader implements Action {

  public final int days;
  public final MainActivity activity;

  public CalendarEventsLoader(MainActivity activity, int i) {
    this.activity = activity;
    this.days = i;
  }

  @Override
  public final Object invoke() {

    long today = System.currentTimeMillis();
    long dayMillis = DateUtils.DAY_IN_MILLIS;
    // The window starts one day back so instances that began yesterday are included; e.g. days = 7
    // spans from now minus 24 h to now plus 6 days. The int days is widened to long before
    // multiplying.
    long startDate = today - dayMillis;
    long endDate = this.days * dayMillis + startDate;

    Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

    // Instances URIs take the begin and end millis as two path segments, in this order.
    ContentUris.appendId(builder, startDate);
    ContentUris.appendId(builder, endDate);
    Uri uri = builder.build();

    // Column indices used below follow this array: 0 event id, 1 title, 2 begin, 3 end, 4 all-day,
    // 5 description, 6 calendar name, 7 recurrence rule.
    String[] projection = new String[] {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.CALENDAR_DISPLAY_NAME, CalendarContract.Instances.RRULE};

    java.text.DateFormat instant = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
    java.text.DateFormat day = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US);

    // All-day instances are stored at UTC midnight, so they are formatted in UTC with the time
    // fixed to 00:00:00; timed events use the device zone with its offset.
    day.setTimeZone(TimeZone.getTimeZone("UTC"));

    ArrayList list = new ArrayList();

    Cursor rows = this.activity.getContentResolver().query(uri, projection, null, null, "begin ASC");

    if (rows != null) {
      try {
        Cursor cursor = (Cursor) rows;
        // Reading stops after 2000 maps even if more rows remain.
        while (cursor.moveToNext() && list.size() < 2000) {
          long begin = cursor.getLong(2);
          long end = cursor.getLong(3);
          boolean allDay = cursor.getInt(4) == 1;

          DateFormat format;
          if (allDay) {
            format = day;
          } else {
            format = instant;
          }
          String calendar = cursor.getString(6);

          if (calendar == null) {
            calendar = "";
          }
          KeyValuePair[] pairs = new KeyValuePair[7];

          // The id joins the event id with the instance start in seconds, so each occurrence of a
          // recurring event gets its own id; e.g. event 42 beginning at 1700000000000 ms gives
          // "42@1700000000".
          String id = cursor.getLong(0) + "@" + begin / 1000;

          KeyValuePair pair = new KeyValuePair("id", id);
          pairs[0] = pair;
          String text = cursor.getString(1);

          if (text == null) {
            text = "";
          }
          pair = new KeyValuePair("title", text);
          pairs[1] = pair;
          pair = new KeyValuePair("start", format.format(new Date(begin)));
          pairs[2] = pair;
          pair = new KeyValuePair("end", format.format(new Date(end)));
          pairs[3] = pair;
          pair = new KeyValuePair("all_day", allDay);
          pairs[4] = pair;
          text = cursor.getString(5);

          if (text == null) {
            text = "";
          }
          pair = new KeyValuePair("notes", text);
          pairs[5] = pair;
          pair = new KeyValuePair("source", calendar);
          pairs[6] = pair;
          Map map = Maps.mapOf(pairs);
          Map repeat = MainActivity.parseRrule(cursor.getString(7));

          // repeat is added only when parseRrule gives a non-null map.
          if (repeat != null)
            map.put("repeat", repeat);

          int regexFlags = RegexFlag.IGNORE_CASE.value();
          // case-insensitive matching also folds Unicode case
          if ((regexFlags & Pattern.CASE_INSENSITIVE) != 0) {
            regexFlags |= Pattern.UNICODE_CASE;
          }
          // A calendar whose display name matches this pattern, ignoring case, marks the entry as
          // a birthday with an empty contact.
          if (Pattern.compile("birthday|\u0440\u043e\u0436\u0434\u0435\u043d", regexFlags).matcher(calendar).find()) {

            map.put("birthday", Boolean.TRUE);
            map.put("contact", "");
          }

          list.add(map);
        }
      } catch (Throwable error) {
        try {
          throw error;
        } finally {
          // On an error the cursor is closed here before the error propagates; on the normal path
          // it is closed after the loop instead.
          Closeables.closeFinally(rows, error);
        }
      }
      rows.close();
    }

    return list;
  }
}
