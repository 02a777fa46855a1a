/*
 * Serves as one ContentProvider registered under the media, calendar and contacts authorities,
 * holding rows in maps keyed by a table uri prefix, and also drives MainActivity as its client.
 * send delivers a method call through the engine's messenger into a Reply, and answer pumps the
 * main looper until the reply arrives, a dialog or permission request is pending, or five seconds
 * pass. Deleting a guarded uri throws a recoverable security exception. call records the uris of a
 * request's clip and answers with a pending intent, and answerDialog approves or refuses by
 * deleting those uris and returning the result to the activity.
 */
package ru.rallavik.pult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import messaging.Messenger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import results.PendingResult;

/**
 * The host's part for the start and the tests: the phone's stores (an in-memory provider of calendar,
 * contacts and media rows), the Dart side's method calls and the user's answers to dialogs.
 */
public class Host extends ContentProvider {
    /**
     * Table keys: rows takes the first table whose key prefixes the uri, so IMAGES + "/10" reads
     * the images rows.
     */
    public static final Uri IMAGES = Uri.parse("content://media/external/images/media");
    public static final Uri VIDEOS = Uri.parse("content://media/external/video/media");
    public static final Uri INSTANCES = Uri.parse("content://com.android.calendar/instances/when");
    public static final Uri DATA = Uri.parse("content://com.android.contacts/data");

    /**
     * Insertion-ordered, so the prefix lookup tries tables in the order add first created them.
     */
    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** Media uris whose deletion needs the user's confirmation. */
    public final Set<String> guarded = new HashSet<>();
    /**
     * Uris named in the clip of the latest call; they are cleared after each answered dialog.
     */
    public final List<Uri> requested = new ArrayList<>();
    public Uri lastQuery;
    public MainActivity activity;
    /**
     * The dialog request already answered; dialog skips it so the same request is not returned
     * twice.
     */
    private ShadowActivity.IntentSenderRequest answered;

    /** Installs the stores and starts MainActivity as the launcher does. */
    public static Host start() {
        ProviderInfo info = new ProviderInfo();
        // Semicolons list several authorities, so all three stores resolve to this one instance.
        info.authority = "media;com.android.calendar;com.android.contacts";
        Host host = Robolectric.buildContentProvider(Host.class).create(info).get();
        // setup takes the activity through create, start and resume, as a launch does.
        host.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return host;
    }

    public Host add(Uri table, Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Arguments must alternate column name and value, and each pair becomes one entry of the
        // row.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        tables.computeIfAbsent(table.toString(), key -> new ArrayList<>()).add(row);
        return this;
    }

    /** The answer to one method call: kind is success, error or notImplemented. */
    public static final class Reply implements PendingResult {
        /**
         * Stays null until one of the three callbacks runs, which is how the wait loops tell that
         * the call is done.
         */
        public String kind;
        public Object value;
        public String code;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String message, Object details) {
            kind = "error";
            code = errorCode;
            // For errors, value holds the message; details are dropped.
            value = message;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            return kind + (code != null ? " " + code : "") + (value != null ? ": " + value : "");
        }
    }

    /** Sends a call as the Dart side does and waits for its answer, or for a dialog that the user must answer. */
    public Reply send(String channel, String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        ((Messenger) activity.engine.dartExecutor.messenger).send(channel, method, arguments, reply);
        return answer(reply);
    }

    /** Runs the UI thread until the reply has come or a dialog waits for the user, for at most five seconds. */
    public Reply answer(Reply reply) {
        // Every check of the condition calls dialog(), which idles the main looper; the loop stops
        // on a reply, a new dialog, a pending permission in the activity, a pending primary photo
        // request, or the deadline.
        long end = System.currentTimeMillis() + 5000;
        while (reply.kind == null && dialog() == null && activity.pendingPermission == null
                && activity.photoHandler.primaryRequest == null && System.currentTimeMillis() < end) {
            pause();
        }
        return reply;
    }

    private ShadowActivity.IntentSenderRequest dialog() {
        // This idle is what moves the app's main-thread work forward in every wait loop.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // A request equal to the one already answered counts as no dialog.
        return request == answered ? null : request;
    }

    private static void pause() {
        try {
            // Real 10 ms sleeps let work on other threads progress between idles; an interrupt
            // restores the flag and ends the pause early.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The user answers the system dialog that the app starts (waiting for it); its request code, 0 if none came. */
    public int answerDialog(boolean approve) {
        long end = System.currentTimeMillis() + 5000;
        ShadowActivity.IntentSenderRequest request;
        while ((request = dialog()) == null && System.currentTimeMillis() < end) {
            pause();
        }
        if (request == null) {
            return 0;
        }
        // Remembered before the result is sent, so later polls skip this request.
        answered = request;
        if (approve) {
            // On approval, each requested uri goes through delete and guarded is then emptied; a
            // refusal leaves the rows and guarded unchanged.
            for (Uri uri : requested) {
                delete(uri, null, null);
            }
            guarded.clear();
        }
        requested.clear();
        // Hands the request code back with OK or CANCELED, as the system does once the user
        // answers.
        activity.onActivityResult(request.requestCode, approve ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        return request.requestCode;
    }

    /**
     * An uri under no table gets a fresh empty list, so queries return no rows and deletes remove
     * nothing.
     */
    private List<Map<String, Object>> rows(Uri uri) {
        for (Map.Entry<String, List<Map<String, Object>>> table : tables.entrySet()) {
            if (uri.toString().startsWith(table.getKey())) {
                return table.getValue();
            }
        }
        return new ArrayList<>();
    }

    /** A media item's uri names its row by id; the other tables answer all their rows. */
    private static boolean matches(Map<String, Object> row, Uri uri, String selection, String[] args) {
        if ("media".equals(uri.getAuthority()) && uri.getPathSegments().size() == 4
                && !uri.getLastPathSegment().equals(String.valueOf(row.get("_id")))) {
            return false;
        }
        // The selection is read only as "col = ?" terms joined by " AND " and paired in order with
        // args by string form: "contact_id = ?" with args {"2"} matches a row whose contact_id is
        // 2L.
        String[] terms = selection == null ? new String[0] : selection.split(" AND ");
        for (int i = 0; i < terms.length; i++) {
            if (!args[i].equals(String.valueOf(row.get(terms[i].replace(" = ?", "").trim())))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Kept so tests can see which uri the app read last.
        lastQuery = uri;
        // Columns follow the projection; a column missing from the row comes back as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows(uri)) {
            if (matches(row, uri, selection, args)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // A guarded uri throws a RecoverableSecurityException whose action carries a pending
        // intent for the user's confirmation, and nothing is deleted.
        if (guarded.contains(uri.toString())) {
            PendingIntent confirm = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("confirm.delete"), PendingIntent.FLAG_IMMUTABLE);
            throw new RecoverableSecurityException(new SecurityException("not the app's media"), "Allow?",
                    new RemoteAction(Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)),
                            "Allow", "Allow", confirm));
        }
        // The count comes from sizes before and after; with no selection only the media id check
        // applies, so a table uri without an id removes every row of that table.
        int before = rows(uri).size();
        rows(uri).removeIf(row -> matches(row, uri, null, null));
        return before - rows(uri).size();
    }

    @Override
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        // A missing clip_data extra adds no uris; the result is always a pending intent whose
        // action is the method name.
        ClipData clip = extras.getParcelable("clip_data");
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            requested.add(clip.getItemAt(i).getUri());
        }
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) {
        try {
            // Each call writes a fresh 80x60 JPEG to a temp file and returns a read-only
            // descriptor covering the whole file.
            File file = File.createTempFile("thumb", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                    file.length());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Answers the mime_type of the first row that matches, or null when none does.
        for (Map<String, Object> row : rows(uri)) {
            if (matches(row, uri, null, null)) {
                return (String) row.get("mime_type");
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
