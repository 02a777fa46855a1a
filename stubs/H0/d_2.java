// Stand-in for androidx.core's ContentInfoCompat builder below API 31; what it builds is itself.
package H0;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class d_2 implements c_2 {
    public ClipData V;
    /** The source. */
    public int W;
    public final int flags;
    public Uri linkUri;
    public Bundle extras;

    public d_2(int flags) {
        this.flags = flags;
    }

    @Override public void F(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override public Object build() {
        return this;
    }
}
