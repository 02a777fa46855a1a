/*
 * Starts the app through Host, seeds one row in each of the four stores, then replays each call
 * named in the calls system property and prints its reply. Calls run strictly one after another,
 * so a call sees every change that earlier calls and approved dialogs made. plain turns JSON
 * arguments into maps and lists before they are sent.
 */
package ru.rallavik.pult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches MainActivity on a phone with a few calendar events, contacts and media, grants what a
 * user would, sends the method calls of -Dcalls ("channel method {json args}; ...") and prints each reply,
 * answering yes to delete dialogs. With -Dsnapshot=FILE it also places every widget with that snapshot and
 * prints what each one shows. Run: mvn -q test -Dtest=AppStart -Dcalls='pult/photos begin; pult/photos page'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so no permission prompt holds up the
        // calls.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Host host = Host.start();
        // now is in seconds, as the media date columns use; calendar begin and end are
        // milliseconds: begin = now * 1000 + 3600000 is one hour ahead, and end is two hours
        // ahead.
        long now = System.currentTimeMillis() / 1000;
        host.add(Host.INSTANCES, "event_id", 1L, "title", "Планёрка", "begin", now * 1000 + 3600000, "end",
                        now * 1000 + 7200000, "allDay", 0, "calendar_displayName", "Работа", "rrule", "FREQ=WEEKLY")
                .add(Host.DATA, "contact_id", 2L, "display_name", "Оля", "data1", "1990-05-01",
                        "mimetype", "vnd.android.cursor.item/contact_event", "data2", 3)
                .add(Host.IMAGES, "_id", 10L, "_display_name", "IMG_10.jpg", "_data", "/DCIM/Camera/IMG_10.jpg",
                        "date_added", now - 60, "date_modified", now - 60, "_size", 2048L, "width", 4000, "height",
                        3000, "is_favorite", 1, "mime_type", "image/jpeg")
                .add(Host.VIDEOS, "_id", 11L, "_display_name", "VID_11.mp4", "_data", "/DCIM/Camera/VID_11.mp4",
                        "date_added", now, "date_modified", now, "_size", 4096L, "width", 1920, "height", 1080,
                        "duration", 4200L, "is_favorite", 0, "mime_type", "video/mp4");
        // An absent or empty property still gives one empty segment, and the length check below
        // skips it.
        for (String line : System.getProperty("calls", "").split(";")) {
            // A limit of 3 keeps the JSON whole even with spaces: "pult/photos page {"a": 1}"
            // splits into the channel, the method and the JSON text.
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2) {
                continue;
            }
            // Without a third part, args is null.
            Map<String, Object> args = parts.length > 2 ? (Map<String, Object>) plain(new JSONObject(parts[2])) : null;
            Host.Reply reply = host.send(parts[0], parts[1], args);
            // While no reply has come, each dialog is approved and the host waits again;
            // answerDialog returning 0 means no dialog came in time, which ends the loop with kind
            // still null.
            while (reply.kind == null && host.answerDialog(true) != 0) {
                host.answer(reply);
            }
            // Byte arrays are printed as their length, for example "2048 bytes", instead of their
            // contents.
            Object value = reply.value instanceof byte[] ? ((byte[]) reply.value).length + " bytes" : reply.value;
            System.out.println(parts[0] + " " + parts[1] + " -> " + reply.kind
                    + (reply.code != null ? " " + reply.code : "") + (value != null ? ": " + value : ""));
        }
        String snapshot = System.getProperty("snapshot");
        if (snapshot != null) {
            System.out.println(WidgetShots.drawAll(app, new String(Files.readAllBytes(Paths.get(snapshot)), "UTF-8")));
        }
    }

    /**
     * Converts recursively: a JSONObject becomes a LinkedHashMap that keeps key order, a JSONArray
     * becomes an ArrayList, and every other value, JSONObject.NULL included, is returned
     * unchanged.
     */
    private static Object plain(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).opt(i)));
            }
            return list;
        }
        return json;
    }
}
