/*
 * Hosts the Flutter UI and bridges it to native code. configureFlutterEngine registers plugins
 * when needed and binds the "pult/device" and "pult/photos" method channels. It keeps the
 * PhotoGallery handler in photoHandler so later system callbacks can reach it. Activity results
 * and permission results are routed by request code, either to that gallery or to the single
 * pending request that ensurePermission parks in pendingPermission and pendingPermissionCallback.
 * parseRrule is a standalone helper that turns a recurrence rule string into a small {every, n}
 * map.
 */
package ru.rallavik.pult;

import compat.MathUtils;
import compat.PermissionCompat;
import compat.RadixCheck;

import app.bridge.MultiCallback;
import app.widget.BackgroundTask;
import app.widget.PhotoGallery;

import plugins.PluginRegistrant;

import tuples.KeyValuePair;

import collections.Maps;
import L3.RequestState;

import functions.Action;

import a4.Intrinsics;

import android.content.Intent;
import android.content.pm.PackageManager;

import results.PendingResult;

import text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dart.DartExecutor;

import tasks.PhotoTask;

import embedding.FlutterActivityBase;
import embedding.FlutterFragment;

import engine.EngineSession;

import channels.ChannelBinding;

public final class MainActivity extends FlutterActivityBase {
    /**
     * Set only in configureFlutterEngine; until then onActivityResult ignores every result and
     * onRequestPermissionsResult skips the gallery branch.
     */
    public PhotoGallery photoHandler;
    public KeyValuePair pendingPermission;   // <label, action>
    /**
     * Failed with "denied" when the pending permission is refused; it is set and cleared together
     * with pendingPermission.
     */
    public PendingResult pendingPermissionCallback;

    /**
     * Flags argument passed to each BackgroundTask built in ensurePermission.
     */
    public static final int NO_FLAGS = 0;

    /** RRULE (RFC 5545) → структурированный объект повтора {every, n}. Поддерживаются
     *  FREQ = DAILY/WEEKLY/MONTHLY/YEARLY и INTERVAL (ограничивается 1..99); иначе вернём null. */
    public static Map parseRrule(String rrule) {
        if (rrule == null || StringUtils.isEmpty(rrule)) return null;
        ArrayList<KeyValuePair> partList = new ArrayList<>();
        // Splits on ';' into NAME=VALUE parts and drops any part that does not split into exactly
        // two pieces on '='. A prefixed rule like "RRULE:FREQ=DAILY" therefore yields the key
        // "RRULE:FREQ" and no FREQ, so it returns null.
        for (String part : StringUtils.split(rrule, new char[]{';'})) {
            List<String> kv = StringUtils.split(part, new char[]{'='});
            KeyValuePair pair;
            if (kv.size() != 2) {
                pair = null;
            } else {
                // Keys and values are upper-cased with Locale.ROOT, so "freq=weekly" matches like
                // "FREQ=WEEKLY" whatever the device locale is.
                String key = ((String) kv.get(0)).toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue("toUpperCase(...)", key);
                String value = ((String) kv.get(1)).toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue("toUpperCase(...)", value);
                pair = new KeyValuePair(key, value);
            }
            if (pair != null) {
                partList.add(pair);
            }
        }
        Map kvMap = Maps.toMap(partList);
        String freq = (String) kvMap.get("FREQ");
        // A rule without FREQ, e.g. "INTERVAL=2", is rejected.
        if (freq == null) return null;
        String freqUnit;
        switch (freq) {
            case "WEEKLY":
                freqUnit = "week";
                break;
            case "YEARLY":
                freqUnit = "year";
                break;
            case "DAILY":
                freqUnit = "day";
                break;
            case "MONTHLY":
                freqUnit = "month";
                break;
            default:
                return null; // неподдерживаемая частота
        }
        // n stays 1 when INTERVAL is absent or cannot be parsed; e.g. "FREQ=WEEKLY;INTERVAL=2"
        // gives {every: week, n: 2}.
        int n = 1;
        String interval = (String) kvMap.get("INTERVAL");
        if (interval != null) {
            // Разбор целого без исключений: null при нечисловом вводе или переполнении.
            Integer intOrNull = null;
            RadixCheck.checkRadix(10);
            int length = interval.length();
            parse:
            if (length != 0) {
                char first = interval.charAt(0);
                // Digits are accumulated as a negative number so that Integer.MIN_VALUE fits.
                // limit is the most negative total allowed: -MAX_VALUE for unsigned or '+' input,
                // and MIN_VALUE after a leading '-'.
                int limit = -Integer.MAX_VALUE;
                int start;
                boolean negative;
                // A bare sign ("+" or "-") or any other leading character below '0' fails at once.
                // Letters at position 0 fall through and fail on the first Character.digit check.
                if (first < '0') {
                    if (length == 1) break parse;
                    if (first == '+') {
                        start = 1;
                        negative = false;
                    } else if (first == '-') {
                        limit = Integer.MIN_VALUE;
                        start = 1;
                        negative = true;
                    } else {
                        break parse;
                    }
                } else {
                    start = 0;
                    negative = false;
                }
                int limitBeforeMul = -59652323; // Integer.MIN_VALUE / 36
                int result = 0;
                for (int pos = start; ; pos++) {
                    if (pos >= length) {
                        // Flips the negative accumulator back for positive input; e.g. "12" builds
                        // -1, then -12, and yields 12.
                        intOrNull = negative ? result : -result;
                        break;
                    }
                    int digit = Character.digit((int) interval.charAt(pos), 10);
                    if (digit < 0) break;
                    // Overflow is checked in two stages. The loose bound MIN_VALUE/36 is tightened
                    // to limit/10 the first time result drops below it, and if result is still
                    // below the tightened bound, multiplying by 10 would overflow, so parsing
                    // fails.
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != -59652323) break;
                        limitBeforeMul = limit / 10;
                        if (result < limitBeforeMul) break;
                    }
                    int scaled = result * 10;
                    // Rejects a digit whose subtraction would pass limit; e.g. "2147483648" fails
                    // here because -2147483640 is below -2147483647 + 8.
                    if (scaled < limit + digit) break;
                    result = scaled - digit;
                }
            }
            // Any failure (empty, non-numeric, bare sign or overflow) leaves intOrNull null, so n
            // falls back to 1.
            n = intOrNull != null ? intOrNull : 1;
        }
        // Clamping maps "0" and "-5" to 1 and "150" to 99.
        int n2 = MathUtils.clamp(n, 1, 99);
        Map recurrence = Maps.mapOf(new KeyValuePair[]{new KeyValuePair("every", freqUnit), new KeyValuePair("n", Integer.valueOf(n2))});
        return recurrence;
    }

    /**
     * Plugins are registered only when the fragment field is null or its state is not attached. A
     * new PhotoGallery is created on each call and replaces any earlier one in photoHandler.
     */
    @Override
    public final void configureFlutterEngine(EngineSession flutterEngine) {
        Intrinsics.checkNotNullParameter("flutterEngine", flutterEngine);
        DartExecutor messenger = flutterEngine.dartExecutor;

        FlutterFragment fragment = this.fragment;
        if (fragment == null || !fragment.state.attached) {
            PluginRegistrant.registerWith(flutterEngine);
        }

        ChannelBinding deviceChannel = new ChannelBinding(messenger.messenger, "pult/device");

        // Device-channel calls go to a MultiCallback wrapping this activity; the photo channel
        // below wraps the gallery instead.
        deviceChannel.setHandler(new MultiCallback(26, this));

        // Канал нативного получения фото.
        final PhotoGallery photoGallery = new PhotoGallery(this);
        ChannelBinding photos = new ChannelBinding(messenger.messenger, "pult/photos");
        photos.setHandler(new MultiCallback(27, photoGallery));
        // Stored last so that result callbacks reach this gallery; before this assignment they
        // return early.
        this.photoHandler = photoGallery;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoGallery pg = photoHandler;
        if (pg == null) return;
        switch (requestCode) {
            // 4302 always submits the gallery's pending result, whatever resultCode says.
            case 4302:
                pg.submitPending();
                return;
            case 4303:
                // For 4303, a result other than RESULT_OK submits the pending result at once. On
                // RESULT_OK the gallery's requestState is handed to a PhotoTask on the gallery's
                // executor, and a null requestState does nothing.
                if (resultCode != RESULT_OK) pg.submitPending();
                else {
                    final RequestState st = pg.requestState;
                    if (st != null) pg.executor.execute(new PhotoTask(5, st, pg));
                }
                return;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter("permissions", permissions);
        Intrinsics.checkNotNullParameter("grantResults", grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhotoGallery pg = photoHandler;
        // Gallery permission results (4301) answer primaryRequest with the status read fresh from
        // getPermissionStatus.
        if (pg != null && requestCode == 4301) {
            final PendingResult primaryRequest = pg.primaryRequest;
            // Cleared before replying, so each stored request is answered at most once even if
            // another result with this code arrives.
            pg.primaryRequest = null;
            if (primaryRequest != null) primaryRequest.success(pg.getPermissionStatus());
            return;
        }
        // 4207 is the code ensurePermission requests with; when nothing is pending, the result is
        // ignored.
        if (requestCode == 4207) {
            if (this.pendingPermission == null) return;
            final KeyValuePair p = this.pendingPermission;
            final PendingResult cb = this.pendingPermissionCallback;
            // Both slots are cleared before the outcome is acted on, so the next ensurePermission
            // call starts from an empty state.
            this.pendingPermission = null;
            this.pendingPermissionCallback = null;
            // An empty grantResults array counts as a refusal. Only the first entry is checked
            // because ensurePermission requests a single permission, and the error text names the
            // label stored as the pair's key.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (cb != null) cb.error("denied", "Нет доступа к " + p.key, null);
                return;
            }
            ((Action) p.value).invoke();
        }
    }

    /**
     * Wraps action in a BackgroundTask with this activity, cb and NO_FLAGS, and runs it at once
     * when type is already granted. Otherwise it parks the task with label and cb and requests
     * type with code 4207; onRequestPermissionsResult later invokes the task or fails cb with
     * "denied". There is one slot, so a second call before the result arrives replaces the first
     * call's label, task and callback.
     */
    public final void ensurePermission(String type, String label, PendingResult cb, Action action) {
        final BackgroundTask onGranted = new BackgroundTask(action, this, cb, NO_FLAGS);
        if (PermissionCompat.check(this, type) == PackageManager.PERMISSION_GRANTED) {
            onGranted.invoke();
            return;
        }
        this.pendingPermission = new KeyValuePair(label, onGranted);
        this.pendingPermissionCallback = cb;
        PermissionCompat.request(this, new String[]{type}, 4207);
    }
}
