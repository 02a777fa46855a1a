// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat.
package H0;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    /** setLinkUri. */
    void F(Uri linkUri);

    void setExtras(Bundle extras);

    /** The content: a platform ContentInfo (API 31+) or a d_2 below it. */
    Object build();
}
