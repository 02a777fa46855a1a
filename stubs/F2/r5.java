// Stand-in for CameraX's ImageProxy.toBitmap: the frame's luminance (Y plane) as a grey bitmap.
package F2;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

public final class r5 {
    private r5() {
    }

    /**
     * Only the Y plane is read, so the bitmap is grey, unlike CameraX, which converts the YUV
     * frame to colour.
     */
    public static Bitmap a(app.bridge.y0_2 image) {
        Image media = image.V.E();
        Image.Plane plane = media.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int width = media.getWidth();
        int height = media.getHeight();
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xff;
                argb[y * width + x] = 0xff000000 | luma << 16 | luma << 8 | luma;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
