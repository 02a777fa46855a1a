/*
 * Runs one of two content-provider reads chosen by kind. Kind 16 queries contact birthday events
 * and returns a list of maps. Any other kind scans MediaStore images, then videos, into
 * ScheduleItems, sorts them newest first, stores them as the gallery's cache and returns how many
 * there are. target is cast to match the kind: a MainActivity for 16 and a PhotoGallery otherwise.
 * Both reads close their cursors through try-with-resources.
 */
package C;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import app.widget.PhotoGallery;
import app.widget.ScheduleItem;

import collections.Maps;

import functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.rallavik.pult.MainActivity;

import tuples.KeyValuePair;

/**
 * Reads the phone's stores; `kind` selects the store and `target` the object it works for. Kind 16
 * lists the contacts that have a birthday; kind 17 scans the photos and videos, newest first, into
 * the gallery's cache and answers how many there are.
 */
public final class r0_2 implements Action {
    public final int kind;
    public final Object target;

    public r0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Only 16 is tested, so every other kind takes the media path, not just 17.
        if (kind == 16) {
            return birthdays(((MainActivity) target).getContentResolver());
        }
        PhotoGallery gallery = (PhotoGallery) target;
        ContentResolver resolver = gallery.activity.getContentResolver();
        List<ScheduleItem> items = new ArrayList<>();
        scan(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, items);
        scan(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, items);
        // The comparator swaps its arguments to sort in descending order, so created 2000 comes
        // before 1000; List.sort is stable, so on equal times images stay ahead of videos.
        items.sort((first, second) -> Long.compare(second.created, first.created));
        // The new list replaces the cache whole; PhotoLoadTask later filters this same field.
        gallery.cache = items;
        return items.size();
    }

    private static List birthdays(ContentResolver resolver) {
        List list = new ArrayList();
        String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Event.START_DATE};
        // The MIME type and event type go in as bound arguments, with the event type passed as its
        // decimal text.
        String selection = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + " = ?";
        String[] args = {ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)};
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, args, null)) {
            // A null cursor gives an empty list, and try-with-resources skips closing a null
            // resource.
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1);
                // Each map keeps insertion order: id as decimal text, name with null turned into
                // "", and the raw START_DATE string, which is not checked for null.
                list.add(Maps.mapOf(new KeyValuePair("id", String.valueOf(cursor.getLong(0))),
                        new KeyValuePair("name", name == null ? "" : name),
                        new KeyValuePair("birthday", cursor.getString(2))));
            }
        }
        return list;
    }

    // Ids are "i" or "v" and the MediaStore id, as PhotoGallery.mediaUri reads them; times in ms,
    // durations in seconds.
    private static void scan(ContentResolver resolver, Uri uri, boolean video, List<ScheduleItem> items) {
        // Column indices are 0 id, 1 name, 2 path, 3 added, 4 modified, 5 size, 6 width, 7 height,
        // 8 duration, 9 favourite; slots 8 and 9 repeat _ID when they do not apply so the indices
        // stay fixed, and they are read only for video or on API 30 and above.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                video ? MediaStore.Video.VideoColumns.DURATION : MediaStore.MediaColumns._ID,
                Build.VERSION.SDK_INT >= 30 ? MediaStore.MediaColumns.IS_FAVORITE : MediaStore.MediaColumns._ID};
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1);
                String path = cursor.getString(2);
                // Lowercasing with Locale.ROOT keeps the classification independent of the device
                // locale.
                String kind = PhotoGallery.classifyMedia(name == null ? "" : name.toLowerCase(Locale.ROOT),
                        path == null ? "" : path.toLowerCase(Locale.ROOT), video);
                // DATE_ADDED and DATE_MODIFIED are read in seconds, so 1500 becomes 1500000;
                // DURATION is divided by 1000, so 90500 becomes 90.5, and images get 0.0.
                items.add(new ScheduleItem((video ? "v" : "i") + cursor.getLong(0), kind,
                        cursor.getLong(3) * 1000, cursor.getLong(4) * 1000, cursor.getLong(5),
                        video ? cursor.getLong(8) / 1000.0 : 0.0, cursor.getInt(6), cursor.getInt(7),
                        Build.VERSION.SDK_INT >= 30 && cursor.getInt(9) == 1));
            }
        }
    }
}
