/*
 * Drives MainActivity's channel handlers under Robolectric and checks their replies on the
 * "pult/device" and "pult/photos" channels. Each test seeds fake provider rows through Host.add,
 * calls Host.send with a method name and an argument map, and reads the returned Reply's kind,
 * value or text. A reply that waits for a permission prompt or a system dialog is settled later
 * with onRequestPermissionsResult, answerDialog or answer, so those calls must come in that order.
 * The request codes 4207, 4301, 4302 and 4303 tie each prompt to its pending reply.
 */
package ru.rallavik.pult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Robolectric runner supplies the shadows used here for permissions, the package manager,
 * started activities and StatFs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
    private static final String VIDEO = Manifest.permission.READ_MEDIA_VIDEO;
    /**
     * Set by Host.start before every test; its activity, lastQuery and guarded fields are read or
     * changed directly by the tests.
     */
    private Host host;

    @Before
    public void start() {
        host = Host.start();
    }

    /**
     * Pairs alternating arguments into a HashMap, so args("from", -4, "count", 2) gives {from=-4,
     * count=2}; keys must be Strings, a repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Grants on the shadow application so later permission checks pass; it does not answer a
     * request already made, which is why a test with a pending call still delivers
     * onRequestPermissionsResult.
     */
    private void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Seeds two images and one video with dates in seconds; newest first they come out as i2
     * (300), v7 (200), i1 (100). Row 1 is the only favourite and the only row with a mime type,
     * row 2 sits in a Screenshots folder, and the video's 1500 ms duration reads back as 1.5
     * seconds.
     */
    private void media() {
        host.add(Host.IMAGES, "_id", 1L, "_display_name", "IMG_1.jpg", "_data", "/DCIM/Camera/IMG_1.jpg",
                        "date_added", 100L, "date_modified", 110L, "_size", 2000L, "width", 40, "height", 30,
                        "is_favorite", 1, "mime_type", "image/jpeg")
                .add(Host.IMAGES, "_id", 2L, "_display_name", "Screenshot_2.png", "_data",
                        "/Pictures/Screenshots/Screenshot_2.png", "date_added", 300L, "date_modified", 300L,
                        "_size", 10L, "width", 1, "height", 2, "is_favorite", 0)
                .add(Host.VIDEOS, "_id", 7L, "_display_name", "Screen_Record.mp4", "_data", "/Movies/Screen_Record.mp4",
                        "date_added", 200L, "date_modified", 200L, "_size", 5L, "width", 3, "height", 4,
                        "duration", 1500L, "is_favorite", 0);
    }

    @Test
    public void eventsAfterTheCalendarIsGranted() {
        // A lower-case rrule and a null description check that the rule is read regardless of case
        // and that missing notes come back as "".
        host.add(Host.INSTANCES, "event_id", 42L, "title", "Стрижка", "begin", 1700000000000L, "end", 1700003600000L,
                "allDay", 0, "description", null, "calendar_displayName", "Дом", "rrule", "freq=weekly;interval=2");
        host.add(Host.INSTANCES, "event_id", 5L, "title", "Аня", "begin", 1700006400000L, "end", 1700092800000L,
                "allDay", 1, "description", "торт", "calendar_displayName", "Дни рождения", "rrule", null);

        // Without READ_CALENDAR the reply stays open (kind null) while the activity asks for that
        // one permission.
        Host.Reply denied = host.send("pult/device", "events", args("days", 7));
        assertNull(denied.kind);
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR},
                shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
        // Code 4207 with result -1 (PERMISSION_DENIED) closes the pending reply with the "denied"
        // error.
        host.activity.onRequestPermissionsResult(4207, new String[]{Manifest.permission.READ_CALENDAR}, new int[]{-1});
        assertEquals("error denied: Нет доступа к календарю", denied.toString());

        grant(Manifest.permission.READ_CALENDAR);
        // Once granted, the same call answers at once with both instances in begin order.
        List<Map<String, Object>> events = (List) host.send("pult/device", "events", args("days", 7)).value;
        assertEquals(2, events.size());
        Map<String, Object> first = events.get(0);
        // The id joins event_id with begin in seconds: 1700000000000 ms / 1000 gives
        // "42@1700000000", so two instances of one recurring event get different ids.
        assertEquals("42@1700000000", first.get("id"));
        assertEquals("Стрижка", first.get("title"));
        assertEquals("", first.get("notes"));
        assertEquals(false, first.get("all_day"));
        assertEquals("{every=week, n=2}", String.valueOf(first.get("repeat")));
        assertNull(first.get("birthday"));
        Map<String, Object> birthday = events.get(1);
        // 1700006400000 ms is midnight UTC on 2023-11-15, and the all-day start is expected at
        // that wall time.
        assertEquals("2023-11-15T00:00:00", birthday.get("start"));
        // The second instance is expected as a birthday, while the first has no birthday key at
        // all.
        assertEquals(true, birthday.get("birthday"));
        assertEquals("", birthday.get("contact"));

        // The window runs from a day back for the clamped number of days.
        host.send("pult/device", "events", args("days", 1000));
        List<String> window = host.lastQuery.getPathSegments();
        // Path segments 2 and 3 carry the window's begin and end in ms; their difference over
        // 86400000 ms gives whole days, 400 for the requested 1000.
        long days = (Long.parseLong(window.get(3)) - Long.parseLong(window.get(2))) / 86400000L;
        assertEquals(400, days);
    }

    @Test
    public void contactsWithBirthdaysOnceGrantedLater() {
        // Only the first row is expected back: data2 3 is the birthday event type, 1 is an
        // anniversary, and the third row is a phone number.
        host.add(Host.DATA, "contact_id", 3L, "display_name", "Оля", "data1", "1990-05-01",
                        "mimetype", "vnd.android.cursor.item/contact_event", "data2", 3)
                .add(Host.DATA, "contact_id", 4L, "display_name", "Петя", "data1", "2010-01-01",
                        "mimetype", "vnd.android.cursor.item/contact_event", "data2", 1)
                .add(Host.DATA, "contact_id", 5L, "display_name", "Вася", "data1", "+7 900",
                        "mimetype", "vnd.android.cursor.item/phone_v2", "data2", 3);
        // Sent before READ_CONTACTS is held, so this reply waits on request 4207.
        Host.Reply reply = host.send("pult/device", "contacts", null);
        grant(Manifest.permission.READ_CONTACTS);
        // The grant comes before the result 0 (granted) so the permission is already held when the
        // activity handles it; answer then yields the finished reply.
        host.activity.onRequestPermissionsResult(4207, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        host.answer(reply);
        assertEquals("success: [{id=3, name=Оля, birthday=1990-05-01}]", reply.toString());
    }

    @Test
    public void remindersAndUnknownMethods() {
        assertEquals("success: []", host.send("pult/device", "reminders", null).toString());
        // "alarms" and "albums" have no handler and answer notImplemented, while "sizes" returns
        // an empty list.
        assertEquals("notImplemented", host.send("pult/device", "alarms", null).toString());
        assertEquals("notImplemented", host.send("pult/photos", "albums", null).toString());
        assertEquals("success: []", host.send("pult/photos", "sizes", null).toString());
        // 100 blocks, 30 free and 20 available at Robolectric's 4096-byte block: free is 20 × 4096
        // = 81920, not 30 × 4096, and total is 100 × 4096 = 409600.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 30, 20);
        assertEquals("success: {free=81920, total=409600}", host.send("pult/photos", "space", null).toString());
    }

    @Test
    public void parseRruleReadsFrequencyAndInterval() {
        // Case by case: an INTERVAL above 99 is capped (500 to 99), zero, non-numeric or beyond
        // int range falls back to 1, a leading "+" parses, unknown parts and their order are
        // ignored, and HOURLY, a missing FREQ or an empty rule give null.
        assertEquals("{every=day, n=1}", String.valueOf(MainActivity.parseRrule("FREQ=DAILY")));
        assertEquals("{every=month, n=99}", String.valueOf(MainActivity.parseRrule("FREQ=MONTHLY;INTERVAL=500")));
        assertEquals("{every=year, n=1}", String.valueOf(MainActivity.parseRrule("FREQ=YEARLY;INTERVAL=0")));
        assertEquals("{every=week, n=1}", String.valueOf(MainActivity.parseRrule("FREQ=WEEKLY;INTERVAL=x2")));
        assertEquals("{every=week, n=1}", String.valueOf(MainActivity.parseRrule("FREQ=WEEKLY;INTERVAL=2147483648")));
        assertEquals("{every=day, n=12}", String.valueOf(MainActivity.parseRrule("BYDAY;FREQ=DAILY;INTERVAL=+12")));
        assertNull(MainActivity.parseRrule("FREQ=HOURLY"));
        assertNull(MainActivity.parseRrule("INTERVAL=2"));
        assertNull(MainActivity.parseRrule(""));
    }

    @Test
    public void permissionStatusAndRequest() {
        // Nothing is granted yet and no rationale flag is set, so status is notDetermined.
        assertEquals("success: notDetermined", host.send("pult/photos", "status", null).toString());
        Host.Reply first = host.send("pult/photos", "request", null);
        Host.Reply second = host.send("pult/photos", "request", null);
        // Checked before any result for 4301 arrives: the first of two overlapping requests is
        // already settled as denied, while the second waits for that result.
        assertEquals("success: denied", first.toString());
        assertEquals(4301, shadowOf(host.activity).getLastRequestedPermission().requestCode);
        host.activity.onRequestPermissionsResult(4301, new String[]{IMAGES}, new int[]{-1});
        assertEquals("success: denied", second.toString());

        // With a rationale to show for video, status reads notDetermined.
        shadowOf(host.activity.getPackageManager()).setShouldShowRequestPermissionRationale(VIDEO, true);
        assertEquals("success: notDetermined", host.send("pult/photos", "status", null).toString());
        // Partial access through READ_MEDIA_VISUAL_USER_SELECTED reads as limited.
        grant(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        assertEquals("success: limited", host.send("pult/photos", "status", null).toString());
        grant(IMAGES, VIDEO);
        // With images and video both held, request answers authorized at once.
        assertEquals("success: authorized", host.send("pult/photos", "request", null).toString());
    }

    @Test
    public void beginScansAndPageReadsSlices() {
        media();
        // begin scans both collections and returns the total, 3.
        assertEquals("success: 3", host.send("pult/photos", "begin", null).toString());
        // A negative from is treated as 0, so the first two rows in newest-first order come back,
        // i2 then v7. Ids are prefixed i or v by collection, times are seconds × 1000 (300 to
        // 300000), and the kinds follow from paths and names.
        List<Map<String, Object>> page = (List) host.send("pult/photos", "page", args("from", -4, "count", 2)).value;
        assertEquals("{id=i2, kind=screenshot, created=300000, mod=300000, bytes=10, dur=0.0, w=1, h=2, fav=false}",
                page.get(0).toString());
        assertEquals("{id=v7, kind=screenRecording, created=200000, mod=200000, bytes=5, dur=1.5, w=3, h=4, fav=false}",
                page.get(1).toString());
        assertEquals(2, page.size());
        // A count of 0 still returns rows from index 2, here the favourite camera JPEG i1 with
        // kind photo.
        List<Map<String, Object>> last = (List) host.send("pult/photos", "page", args("from", 2, "count", 0)).value;
        assertEquals("photo", last.get(0).get("kind"));
        assertEquals(true, last.get(0).get("fav"));
        // A from at the end with no count gives an empty list.
        assertEquals("success: []", host.send("pult/photos", "page", args("from", 3)).toString());
    }

    /**
     * Native graphics mode gives real bitmap encoding, so thumb can return actual JPEG bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbIsAJpegOfAMediaId() {
        media();
        byte[] jpeg = (byte[]) host.send("pult/photos", "thumb", args("id", "i1", "px", 8)).value;
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // An id with an unknown prefix still answers success, and "i" with no number yields a null
        // value.
        assertEquals("success", host.send("pult/photos", "thumb", args("id", "x1")).kind);
        assertNull(host.send("pult/photos", "thumb", args("id", "i")).value);
    }

    @Test
    public void deleteThroughTheSystemRequest() {
        media();
        host.send("pult/photos", "begin", null);
        // This delete waits on the system request; "bad" cannot be resolved and is left out of the
        // result.
        Host.Reply reply = host.send("pult/photos", "delete", args("ids", Arrays.asList("i1", "v7", "bad")));
        // A second delete while one is pending is refused with error busy.
        assertEquals("error busy: Удаление уже идёт",
                host.send("pult/photos", "delete", args("ids", Arrays.asList("i2"))).toString());
        // answerDialog confirms the pending system request and returns its code, 4302 on this API
        // level.
        assertEquals(4302, host.answerDialog(true));
        assertEquals("success: {deleted=[i1, v7]}", host.answer(reply).toString());
        // Only i2 remains after the deletion.
        assertEquals(1, ((List) host.send("pult/photos", "page", null).value).size());
        // An id with no matching row resolves to nothing, so the answer is an empty deleted list.
        assertEquals("success: {deleted=[]}", host.send("pult/photos", "delete", args("ids", Arrays.asList("x9"))).toString());
    }

    @Test
    public void deleteBelowApi30AsksForEachGuardedItem() {
        // SDK_INT 29 forces the pre-API-30 path, where a guarded item needs confirmation under
        // code 4303.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        media();
        // Only image 2's URI is marked as guarded by the host.
        host.guarded.add("content://media/external/images/media/2");
        Host.Reply reply = host.send("pult/photos", "delete", args("ids", Arrays.asList("i1", "i2")));
        assertEquals(4303, host.answerDialog(true));
        // Confirming deletes both i1 and the guarded i2.
        assertEquals("success: {deleted=[i1, i2]}", host.answer(reply).toString());

        host.guarded.add("content://media/external/video/media/7");
        reply = host.send("pult/photos", "delete", args("ids", Arrays.asList("v7")));
        // Declining leaves the guarded video in place, so nothing is reported deleted.
        assertEquals(4303, host.answerDialog(false));
        assertEquals("success: {deleted=[]}", host.answer(reply).toString());
    }

    @Test
    public void shareAndPlayStartViewersAndSettingsOpen() {
        media();
        // Sharing i1 starts a chooser wrapping an intent typed with the row's mime type and
        // streaming its media-store content URI.
        assertEquals("success: true", host.send("pult/photos", "share", args("id", "i1")).toString());
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", shared.getType());
        assertEquals("content://media/external/images/media/1", shared.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // "42" lacks an i or v prefix, so nothing is shared and the answer is false.
        assertEquals("success: false", host.send("pult/photos", "share", args("id", "42")).toString());

        // play opens the video's content URI, and with no id it answers false.
        assertEquals("success: true", host.send("pult/photos", "play", args("id", "v7")).toString());
        assertEquals("content://media/external/video/media/7",
                shadowOf(host.activity).getNextStartedActivity().getData().toString());
        assertEquals("success: false", host.send("pult/photos", "play", null).toString());

        // openSettings opens the app's details, addressed by a package: URI.
        assertEquals("success: true", host.send("pult/photos", "openSettings", null).toString());
        assertEquals("package:ru.rallavik.pult", shadowOf(host.activity).getNextStartedActivity().getDataString());
    }
}
