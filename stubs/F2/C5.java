// Stand-in for Gson's record helper, which ReflectionHelper sets up (nothing here calls into it).
package F2;

public final class C5 {
}
