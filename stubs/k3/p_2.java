// Stand-in for the scanner plug-in's MobileScanner: its camera, ML Kit scanner and scanning settings.
package k3;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

public final class p_2 {
    /** Gets the barcodes found, as a list of maps {"rawValue": text}. */
    public final i_2 c;
    public final s_2 d;
    public InputImageFactory g = InputImage::fromMediaImage;
    /** The bound camera, null when there is none. */
    public e0.b_2 i;
    public BarcodeScanner l;
    /** At NORMAL speed: a frame is in flight, so new frames are dropped. */
    public boolean n;
    /** Invert the frame's colours before scanning. */
    public boolean r;
    public l3.c_2 s = l3.c_2.NO_DUPLICATES;
    /** Milliseconds between frames at NORMAL speed. */
    public long t = 250;

    public p_2(i_2 c, s_2 d) {
        this.c = c;
        this.d = d;
    }

    /** Closes the frame and recycles the inverted bitmap, once for all callers sharing done. */
    public static void a(AtomicBoolean done, a4.o_2 bitmap, app.bridge.y0_2 image) {
        if (done.compareAndSet(false, true)) {
            if (bitmap.U != null) {
                ((Bitmap) bitmap.U).recycle();
            }
            image.close();
        }
    }
}
