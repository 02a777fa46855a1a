/*
 * Produces JPEG bytes of a square thumbnail for a media path. It returns null when the path maps
 * to no URI or no bitmap can be made. On API 29 and later the content resolver builds the
 * thumbnail. Earlier, paths starting with "v" use the MediaStore video thumbnail and other paths
 * go through PhotoGallery.loadScaledBitmap.
 */
package app.widget;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import functions.Action;

import i4.Strings;

import support.Closeables;

import text.Prefixes;

import java.io.ByteArrayOutputStream;

public final class ThumbnailLoader implements Action {
  public final String path;
  public final int size;

  public final PhotoGallery loader;

  public ThumbnailLoader(PhotoGallery photoGallery, String path, int i) {
    this.loader = photoGallery;
    this.path = path;
    this.size = i;
  }

  @Override
  public final Object invoke() {
    byte[] byteArray = null;

    Uri uri = PhotoGallery.mediaUri(this.path);
    if (uri == null) {
      return null;
    }

    ContentResolver contentResolver = this.loader.activity.getContentResolver();

    Bitmap bitmap;

    try {

      if (Build.VERSION.SDK_INT >= 29) {
        // size is used as both width and height of the requested thumbnail.
        bitmap = contentResolver.loadThumbnail(uri, new Size(this.size, this.size), null);
      } else if (Prefixes.startsWith(this.path, "v", false)) {
        // paths starting with "v" carry a video id after the prefix
        long mediaId = Long.parseLong(Strings.substringFrom(1, this.path));
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, mediaId, MediaStore.Images.Thumbnails.MINI_KIND, null);
      } else {
        bitmap = this.loader.loadScaledBitmap(uri, this.size);
      }

    } catch (Exception e) {
      // Any failure while loading, including a video path whose id does not parse as a long,
      // yields null bytes instead of an exception.
      bitmap = null;
    }

    if (bitmap != null) {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

      Throwable exception = null;
      try {
        // The image is compressed at quality 82 into memory, and the stream is closed in the
        // finally block whether or not compress throws.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 82, byteStream);
        byteArray = byteStream.toByteArray();
      } catch (Throwable t) {
        exception = t;
        throw t;
      } finally {
        Closeables.closeFinally(byteStream, exception);
      }
    }

    return byteArray;
  }
}
