// Stand-in for CameraX's CameraRepository: cameras by id and their release on deinit.
package O;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class O_2 {
    public final Object a = new Object();
    /** The cameras, by id. */
    public final Map<String, E_2> b = new LinkedHashMap<>();
    /** Cameras still being released. */
    public final Set<E_2> c = new HashSet<>();
    /** The deinit future, once one was made. */
    public N2.a_2 d;
    /** Completes d when the last camera is released. */
    public s0.i_2 e;
}
