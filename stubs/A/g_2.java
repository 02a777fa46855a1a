// Stand-in for androidx.core's InputContentInfoCompat and ContentInfoCompat's API 31 builder (one class after shrinking).
package A;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class g_2 implements H0.c_2 {
    /** The InputContentInfoCompat's implementation (J0.h_2), or the platform ContentInfo.Builder. */
    public final Object V;

    public g_2(J0.h_2 impl) {
        this.V = impl;
    }

    public g_2(ClipData clip, int source) {
        this.V = new ContentInfo.Builder(clip, source);
    }

    @Override public void F(Uri linkUri) {
        ((ContentInfo.Builder) V).setLinkUri(linkUri);
    }

    @Override public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) V).setExtras(extras);
    }

    /** The platform ContentInfo. */
    @Override public Object build() {
        return ((ContentInfo.Builder) V).build();
    }
}
