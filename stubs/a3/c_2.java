// Stand-in for Gson's ReflectionHelper: hands on to Gson's own.
package a3;

import com.google.gson.internal.reflect.ReflectionHelper;

import java.lang.reflect.Constructor;

public final class c_2 {
    public static final F2.C5 a = new F2.C5();

    private c_2() {
    }

    /** The constructor as Gson's messages name it, e.g. "com.example.Item(int, String)". */
    public static String b(Constructor<?> constructor) {
        return ReflectionHelper.constructorToString(constructor);
    }
}
