// Stand-in for the Flutter engine's MethodCall: a method name and its arguments.
package z3;

import java.util.Map;

public final class m_2 {
    /** The method name. */
    public final String a;
    public final Object arguments;

    public m_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** The argument under key, when the arguments are a map; null otherwise. */
    public Object a(String key) {
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
