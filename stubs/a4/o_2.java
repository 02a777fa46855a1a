// Stand-in for Kotlin's Ref.ObjectRef.
package a4;

public final class o_2 {
    public Object U;
}
