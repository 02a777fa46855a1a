// Stand-in for androidx.core's InputContentInfoCompat implementation (API 25+): wraps the platform InputContentInfo.
package J0;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class h_2 {
    private final InputContentInfo info;

    public h_2(InputContentInfo info) {
        this.info = info;
    }

    /** requestPermission. */
    public void k() {
        info.requestPermission();
    }

    /** unwrap. */
    public Object i() {
        return info;
    }

    /** getDescription. */
    public ClipDescription d() {
        return info.getDescription();
    }

    /** getContentUri. */
    public Uri j() {
        return info.getContentUri();
    }

    /** getLinkUri. */
    public Uri l() {
        return info.getLinkUri();
    }
}
