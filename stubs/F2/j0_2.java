// Stand-in for CameraX's Logger.
package F2;

import android.util.Log;

public final class j0_2 {
    private j0_2() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void k(String tag, String message) {
        Log.w(tag, message);
    }

    /** Whether camera-pipe's errors are logged. */
    public static boolean f() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }
}
