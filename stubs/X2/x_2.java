// Stand-in for Gson's UnsafeAllocator: hands on to Gson's own.
package X2;

import com.google.gson.internal.UnsafeAllocator;

public final class x_2 {
    public static final x_2 a = new x_2();

    private x_2() {
    }

    /** An instance made without calling a constructor. */
    public Object a(Class<?> type) throws Exception {
        return UnsafeAllocator.INSTANCE.newInstance(type);
    }
}
