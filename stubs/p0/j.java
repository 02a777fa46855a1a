// Stand-in for an androidx holder of a shared listener list (h), guarded by c.
package p0;

import java.util.ArrayList;
import java.util.List;

public final class j {
    public static final Object c = new Object();
    public static List<Object> h = new ArrayList<>();

    private j() {
    }
}
