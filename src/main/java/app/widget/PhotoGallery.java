/*
 * Supports a photo picker for the app's main activity. It chooses the media permissions that apply
 * on the running Android version and reports their state as one of four strings. It maps short
 * media ids to MediaStore content URIs, decodes downscaled, EXIF-rotated bitmaps from them, and
 * sorts items into kinds by title and path. Loading work runs on a three-thread pool:
 * submitPending hands the stored items and pending request to a PhotoLoadTask and clears that
 * state first, so a repeat call does nothing until a new request is stored.
 */
package app.widget;

import compat.PermissionCompat;

import support.Closeables;

import L1.PhotoLoadTask;

import L3.EmptyLists;
import collections.ListUtils;
import L3.RequestState;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import results.PendingResult;

import i4.Longs;
import i4.Strings;
import i4.StringsIgnoreCase;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.rallavik.pult.MainActivity;

public final class PhotoGallery {
    public final ExecutorService executor;
    public final MainActivity activity;
    public final SharedPreferences prefs;
    /**
     * Starts as the shared empty list. Because the field is volatile, a write made on a pool
     * thread is seen by other threads without extra locking.
     */
    public volatile Object cache;
    /**
     * Taken and replaced with the empty list by submitPending, together with pendingRequest.
     */
    public List items;
    /**
     * While this is null, submitPending returns without queuing anything.
     */
    public PendingResult pendingRequest;
    public RequestState requestState;
    public PendingResult primaryRequest;

    public PhotoGallery(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.executor = Executors.newFixedThreadPool(3);
        this.prefs = mainActivity.getSharedPreferences("pult_photos", Context.MODE_PRIVATE);
        EmptyLists list = EmptyLists.EMPTY;
        this.cache = list;
        this.items = list;
    }

    /**
     * The checks run in a fixed order and the first match wins. Video is tested first, so a video
     * never counts as a screenshot. A photo whose title matches "screenshot" and whose path also
     * contains "pano" is reported as "screenshot", because that check comes before the panorama
     * check.
     */
    public static String classifyMedia(String title, String path, boolean video) {
        if (video) {
            List recordingHints = ListUtils.asList(new String[]{
                    "screenrecord", "screen record", "screen_record", "записи экрана", "запись экрана"
            });
            if (!recordingHints.isEmpty()) {
                Iterator iterator = recordingHints.iterator();
                while (iterator.hasNext()) {
                    String hint = (String) iterator.next();
                    if (Strings.contains(title, hint) || Strings.contains(path, hint)) {
                        return "screenRecording";
                    }
                }
            }
            return "video";
        }
        if (Strings.contains(title, "screenshot")
                || StringsIgnoreCase.containsWith(path, "screenshot", false)
                || Strings.contains(title, "скриншот")) {
            return "screenshot";
        }
        if (StringsIgnoreCase.containsWith(path, "pano", false)) {
            return "panorama";
        }
        return StringsIgnoreCase.containsWith(path, "mvimg", false) || Strings.contains(path, ".mp.")
                ? "live"
                : "photo";
    }

    /**
     * Lists the permissions to request. hasMediaPermission checks a smaller set on API 34 and
     * above: READ_MEDIA_VISUAL_USER_SELECTED is requested but not required there, and
     * getPermissionStatus treats it as "limited".
     */
    public static String[] mediaPermissions() {
        if (Build.VERSION.SDK_INT >= 34) {
            return new String[]{
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
            };
        }
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO"
            };
        }
        if (Build.VERSION.SDK_INT >= 30) {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        }
        return new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }

    /**
     * The first character of the id picks the collection: 'i' means images and 'v' means video.
     * The rest of the id must parse as a long. Any other prefix, an empty id or a part that does
     * not parse gives null.
     */
    public static Uri mediaUri(String id) {
        Long contentId = Longs.parseLongOrNull(Strings.substringFrom(1, id));
        if (contentId != null) {
            long asset = contentId;
            Character type = null;
            if (!id.isEmpty()) {
                type = id.charAt(0);
            }
            if (type != null && type == 'i') {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, asset);
            }
            if (type != null && type == 'v') {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, asset);
            }
        }
        return null;
    }
    /**
     * Decodes in two passes, then a third read of the same URI gets the EXIF data. It returns null
     * if any needed stream cannot be opened for the decode or if decoding fails. It never returns
     * a bitmap larger than needed by more than a factor of two.
     */
    public final Bitmap loadScaledBitmap(Uri uri, int size) throws IOException {
        ContentResolver resolver = this.activity.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this first pass fills only outWidth and outHeight and does
        // not allocate pixels.
        InputStream input = resolver.openInputStream(uri);
        if (input != null) {
            try {
                BitmapFactory.decodeStream(input, null, bounds);
            } catch (Throwable e) {
                Closeables.closeFinally(input, e);
                throw e;
            }
            input.close();
        }
        // Largest power-of-two sample size that keeps the longer side at least `size`.
        int sampleSize = 1;
        // Example with a 4000-pixel longer side and size 1000: 4000/2=2000 gives a sample size of
        // 2, and 4000/4=1000 gives 4. Then 4000/8=500 is below 1000, so the loop stops at 4 and
        // the decoded longer side is 1000.
        int max = Math.max(bounds.outWidth, bounds.outHeight);
        while (max / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        // The first stream has already been read and closed, so the URI is opened again for the
        // real decode.
        InputStream sampledInput = resolver.openInputStream(uri);
        if (sampledInput != null) {
            Bitmap bitmap;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeStream(sampledInput, null, options);
            } catch (Throwable e) {
                Closeables.closeFinally(sampledInput, e);
                throw e;
            }
            sampledInput.close();
            if (bitmap != null) {
                // Rotation from the EXIF orientation; any failure means no rotation.
                float degrees;
                try {
                    InputStream exifInput = resolver.openInputStream(uri);
                    if (exifInput != null) {
                        int orientation;
                        try {
                            orientation = new ExifInterface(exifInput).getAttributeInt("Orientation", 1);
                        } catch (Throwable e) {
                            Closeables.closeFinally(exifInput, e);
                            throw e;
                        }
                        // Only EXIF values 3, 6 and 8 rotate the image, by 180, 90 and 270
                        // degrees. Any other value, including the mirrored ones, leaves the image
                        // as decoded.
                        if (orientation != 3) {
                            degrees = orientation != 6 ? (orientation != 8 ? 0.0f : 270.0f) : 90.0f;
                        } else {
                            degrees = 180.0f;
                        }
                        exifInput.close();
                    } else {
                        degrees = 0.0f;
                    }
                } catch (Exception ignored) {
                    degrees = 0.0f;
                }
                if (degrees == 0.0f) {
                    return bitmap;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // Builds a rotated copy with filtering on. Width and height swap for 90 and 270
                // degrees.
                return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
        }
        return null;
    }

    /**
     * Clears the fields before queuing the task. The task then owns the list and request it was
     * given, and later stores start from an empty state.
     */
    public final void submitPending() {
        List task = this.items;
        PendingResult request = this.pendingRequest;
        if (request == null) {
            return;
        }
        this.items = EmptyLists.EMPTY;
        this.pendingRequest = null;
        this.requestState = null;
        this.executor.execute(new PhotoLoadTask(this, task, request, 15));
    }

    /**
     * Requires every listed permission on the matching API range: images and video on 33 and
     * above, read only on 30 to 32, and read and write below 30.
     */
    public final boolean hasMediaPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return isPermissionGranted("android.permission.READ_MEDIA_IMAGES")
                    && isPermissionGranted("android.permission.READ_MEDIA_VIDEO");
        }
        if (Build.VERSION.SDK_INT >= 30) {
            return isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE");
        }
        return isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE")
                && isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public final boolean isPermissionGranted(String permission) {
        return PermissionCompat.check(this.activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks in this order: full grant gives "authorized", a user-selected grant on 34 and above
     * gives "limited", and no "asked" flag in prefs gives "notDetermined". After that, the
     * rationale state of the requested permissions decides the result.
     */
    public final String getPermissionStatus() {
        if (hasMediaPermission()) {
            return "authorized";
        }
        if (Build.VERSION.SDK_INT >= 34
                && isPermissionGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            return "limited";
        }
        if (!this.prefs.getBoolean("asked", false)) {
            return "notDetermined";
        }
        String[] permissions = mediaPermissions();
        boolean shouldShowRationale = false;
        int i = 0;
        int length = permissions.length;
        while (true) {
            if (i >= length) {
                break;
            }
            String permission = permissions[i];
            i++;
            int sdk = Build.VERSION.SDK_INT;
            boolean rationale;
            if (sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                rationale = false;
            } else if (sdk >= 32) {
                rationale = this.activity.shouldShowRequestPermissionRationale(permission);
            } else if (sdk == 31) {
                // API 31: ask the PackageManager reflectively, falling back to the activity.
                try {
                    PackageManager packageManager = this.activity.getApplication().getPackageManager();
                    rationale = (Boolean) PackageManager.class
                            .getMethod("shouldShowRequestPermissionRationale", String.class)
                            .invoke(packageManager, permission);
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                    rationale = this.activity.shouldShowRequestPermissionRationale(permission);
                }
            } else {
                rationale = this.activity.shouldShowRequestPermissionRationale(permission);
            }
            if (rationale) {
                shouldShowRationale = true;
                break;
            }
        }
        // If the system would still show a rationale for any permission, asking again is possible,
        // so the result is "notDetermined". If none would, the result is "denied".
        return !shouldShowRationale ? "denied" : "notDetermined";
    }

}
