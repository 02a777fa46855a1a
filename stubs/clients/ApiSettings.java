// Stand-in for Play services' GoogleApi.Settings: the looper that clients report on.
package clients;

import android.os.Looper;

public final class ApiSettings {
    public final Looper looper;

    public ApiSettings(Looper looper) {
        this.looper = looper;
    }
}
