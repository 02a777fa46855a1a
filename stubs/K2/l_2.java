// Stand-in for Play services' TaskExecutors.MAIN_THREAD.
package K2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class l_2 {
    /** Posts to the main looper. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);

    private l_2() {
    }
}
