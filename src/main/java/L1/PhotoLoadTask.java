/*
 * Runs gallery work and hands the result to a ResultDispatcher on the UI thread. Kind 14 invokes
 * the Action and wraps any Exception as a Failure. Any other kind treats work as a list of id
 * strings, checks that each media URI still has a row, removes the missing ones from gallery.cache
 * and answers a map under the key deleted.
 */
package L1;

import android.database.Cursor;
import android.net.Uri;

import app.widget.PhotoGallery;
import app.widget.ResultDispatcher;
import app.widget.ScheduleItem;

import collections.Maps;

import core.Results;

import functions.Action;

import java.util.ArrayList;
import java.util.List;

import results.PendingResult;

import tuples.KeyValuePair;

/**
 * Photo work on the gallery's executor, answered on the UI thread. Kind 14 runs an Action and
 * answers its result; kind 15 answers which of the ids no longer exist and drops them from the
 * scan.
 */
public final class PhotoLoadTask implements Runnable {
    public final PhotoGallery gallery;
    public final Object work;
    public final PendingResult reply;
    public final int kind;

    public PhotoLoadTask(PhotoGallery gallery, Object work, PendingResult reply, int kind) {
        this.gallery = gallery;
        this.work = work;
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object result;
        // A thrown Exception becomes a Failure result so the reply is still delivered; an Error is
        // not caught.
        if (kind == 14) {
            try {
                result = ((Action) work).invoke();
            } catch (Exception e) {
                result = Results.createFailure(e);
            }
        } else {
            List<String> deleted = new ArrayList<>();
            for (Object id : (List) work) {
                Uri uri = PhotoGallery.mediaUri((String) id);
                // An id that mediaUri cannot resolve (null) is never counted as deleted.
                if (uri != null && !exists(uri)) {
                    deleted.add((String) id);
                }
            }
            List kept = new ArrayList();
            // A filtered copy replaces the cache whole; with 3 cached items and 1 deleted id, kept
            // holds 2.
            for (Object item : (List) gallery.cache) {
                if (!deleted.contains(((ScheduleItem) item).id)) {
                    kept.add(item);
                }
            }
            gallery.cache = kept;
            result = Maps.mapOf(new KeyValuePair("deleted", deleted));
        }
        gallery.activity.runOnUiThread(new ResultDispatcher(result, reply, 1));
    }

    private boolean exists(Uri uri) {
        try (Cursor cursor = gallery.activity.getContentResolver().query(uri, new String[]{"_id"}, null, null, null)) {
            // An id exists when the query returns a cursor with at least one row; a null cursor
            // counts as missing.
            return cursor != null && cursor.moveToFirst();
        }
    }
}
