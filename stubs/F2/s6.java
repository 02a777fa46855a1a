// Stand-in for the scanner plug-in's bitmap inverter: a copy with the colours inverted.
package F2;

import android.graphics.Bitmap;

public final class s6 {
    private s6() {
    }

    public static Bitmap a(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (argb[i] & 0xff000000) | (~argb[i] & 0x00ffffff);
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
