/*
 * Static helpers for the home-screen widget. They turn JSON arrays into object lists, build the
 * launch and toggle PendingIntents, apply theme colours to RemoteViews, and produce the Russian
 * text shown in rows: day-count words, relative dates, grouped money amounts and one-line event
 * summaries.
 */
package app.widget;

import C.ActivityOptionsHelper;

import kotlin.ranges.RangesKt;
import F2.Steps;

import L3.EmptyLists;
import collections.CollectionUtils;

import a4.Intrinsics;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import ui.WidgetPrefs;

import i4.Strings;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.rallavik.pult.MainActivity;
import ru.rallavik.pult.R;

public abstract class WidgetUtils {
    public static final Locale russianLocale = new Locale("ru");

    /**
     * Non-object entries are dropped, so the result may be shorter than the array. A null array
     * gives the shared empty list.
     */
    public static final List toObjectList(JSONArray array) {
        if (array == null) {
            return EmptyLists.EMPTY;
        }
        IntRange indices = RangesKt.until(0, array.length());
        ArrayList arrayList = new ArrayList();
        IntIterator it = indices.iterator();
        while (it.hasNext()) {
            JSONObject item = array.optJSONObject(it.nextInt());
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    /**
     * Every launch intent uses request code 0, but the data URI is part of intent matching.
     * Different URIs therefore get separate PendingIntents, and the same URI is updated in place.
     * On API 34 and above, an options bundle prepared by ActivityOptionsHelper is attached.
     */
    public static final PendingIntent createLaunchIntent(Context context, String uriString) {
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(uri);
        intent.setAction("es.antonborri.home_widget.action.LAUNCH");
        if (Build.VERSION.SDK_INT < 34) {
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            return activity;
        }
        ActivityOptions options = ActivityOptions.makeBasic();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 35) {
            ActivityOptionsHelper.configureApi35(options);
        } else if (sdk >= 34) {
            ActivityOptionsHelper.configureApi34(options);
        }
        PendingIntent activityWithOptions = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT, options.toBundle());
        return activityWithOptions;
    }

    public static final void applyTheme(RemoteViews remoteViews, WidgetPrefs theme) {
        remoteViews.setInt(R.id.water_shape, "setColorFilter", theme.themeColor(Color.parseColor("#1A2142"), "panel"));
        remoteViews.setTextColor(R.id.weather, theme.textColor());
    }

    /**
     * Picks the Russian plural form of "day" from the last two digits of the absolute count. For
     * example: 1 and 21 give "день", 2 and 22 give "дня", 5, 11, 12 and 112 give "дней".
     */
    public static final String daysWord(long count) {
        long lastTwo = Math.abs(count) % 100;
        long lastDigit = lastTwo % 10;
        boolean teens = false;
        if (11 <= lastTwo && lastTwo < 15) {
            teens = true;
        }
        return (teens || lastDigit == 0 || (5 <= lastDigit && lastDigit < 10)) ? "дней" : lastDigit == 1 ? "день" : (2 > lastDigit || lastDigit >= 5) ? "дней" : "дня";
    }

    /**
     * op, target, date and done go into both the data URI and the request code. Each distinct
     * toggle therefore gets its own PendingIntent, and toggles do not overwrite each other's
     * extras.
     */
    public static final PendingIntent createToggleIntent(Context context, Class<?> cls, String op, String target, String date, boolean done) {
        Intent intent = new Intent(context, cls);
        intent.setAction("ru.example.pult.WIDGET_TOGGLE");
        intent.putExtra("op", op);
        intent.putExtra("target", target);
        intent.putExtra("date", date);
        intent.putExtra("done", done);
        intent.setData(Uri.parse("pult-widget://toggle/" + op + "/" + target + "/" + date + "/" + done));
        PendingIntent broadcast = PendingIntent.getBroadcast(context, (op + target + date + done).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return broadcast;
    }

    /**
     * Builds one of three layouts. Payments show the title, the formatted amount and the currency.
     * Birthdays get a cake prefix and the age when "turns" is present and not null. Other events
     * add the first five characters of the time, so "09:30:00" shows as " 09:30"; a time shorter
     * than five characters is left out.
     */
    public static final String formatEventLine(WidgetPrefs theme, JSONObject event) {
        String date = event.optString("date");
        String relativeDate = relativeDate(date, WidgetPrefs.today());
        String time = optStringOrEmpty(event, "time");
        String timeSuffix = time.length() >= 5 ? " ".concat(time.substring(0, 5)) : "";
        String kind = event.optString("kind");
        if (Intrinsics.areEqual(kind, "payment")) {
            String title = event.optString("title");
            String formatAmount = formatAmount(event.optDouble("amount", 0.0d), theme.isHidden());
            return relativeDate + "  " + title + " · " + formatAmount + " " + theme.currency();
        }
        if (Intrinsics.areEqual(kind, "birthday")) {
            return "🎂 " + relativeDate + "  " + event.optString("title") + (!event.isNull("turns") && event.has("turns") ? " · " + event.optInt("turns") : "");
        }
        return relativeDate + timeSuffix + "  " + event.optString("title");
    }

    /**
     * If either string fails to parse as yyyy-MM-dd, the input is returned unchanged. The
     * millisecond difference is divided by a day and rounded, so a 23-hour gap across a clock
     * change still counts as 1, "tomorrow". Past dates and dates two or more days ahead are
     * formatted as a short Russian weekday, day and month.
     */
    public static final String relativeDate(String dateString, String todayString) {
        Object parsedDate;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date today = null;
        try {
            parsedDate = dateFormat.parse(dateString);
        } catch (Exception ignored) {
            parsedDate = null;
        }
        if (parsedDate == null) {
            return dateString;
        }
        Date date = (Date) parsedDate;
        try {
            today = dateFormat.parse(todayString);
        } catch (Exception ignored) {
        }
        if (today == null) {
            return dateString;
        }
        long round = Math.round((((double) (date.getTime() - today.getTime())) / 8.64E7d));
        return round == 0 ? "сегодня" : round == 1 ? "завтра" : new SimpleDateFormat("EE d MMM", russianLocale).format(date);
    }

    /**
     * Example: 1234567.891 scales to 123456789.1 and rounds to 123456789. Its integer part 1234567
     * is reversed to "7654321", split into "765", "432", "1", joined with non-breaking spaces and
     * reversed back to "1 234 567". The fraction 89 adds ",89". Negative amounts use the minus
     * sign U+2212, not a hyphen.
     */
    public static final String formatAmount(double amount, boolean hidden) {
        if (hidden) {
            return "•••";
        }
        boolean negative = amount < 0.0d;
        double scaled = Math.abs(amount) * 100;
        if (Double.isNaN(scaled)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        long round = Math.round(scaled);
        String reverse = new StringBuilder(String.valueOf(round / 100)).reverse().toString();
        Steps.checkWindowSizeStep(3, 3);
        // Group the reversed integer part in threes, join with non-breaking spaces, then reverse back.
        ArrayList arrayList = new ArrayList((reverse.length() + 2) / 3);
        int i = 0;
        while (i >= 0 && i < reverse.length()) {
            int end = i + 3;
            int length = reverse.length();
            if (end < 0 || end > length) {
                end = reverse.length();
            }
            CharSequence subSequence = reverse.subSequence(i, end);
            arrayList.add(subSequence.toString());
            i = end;
        }
        String transform = new StringBuilder(CollectionUtils.joinToString(arrayList, "\u00a0", null, null, null, 62)).reverse().toString();
        long fraction = round % 100;
        String sign = negative ? "−" : "";
        // The fraction is padded to two digits before trimming, so 5 cents becomes "05" and a
        // fraction of 0 adds nothing.
        String fractionPart = fraction != 0 ? "," + Strings.trimTrailingZeros(String.format("%02d", fraction)) : "";
        return sign + transform + fractionPart;
    }

    /**
     * A missing key and an explicit JSON null both give "". Other values come back as optString
     * renders them.
     */
    public static final String optStringOrEmpty(JSONObject object, String key) {
        if (object.isNull(key)) {
            return "";
        }
        String value = object.optString(key);
        return value;
    }
}
