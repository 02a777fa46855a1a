// Stand-in for CameraX's Threads.checkMainThread.
package F2;

import android.os.Looper;

public final class R4 {
    private R4() {
    }

    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
