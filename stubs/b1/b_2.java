// Stand-in for a Kotlin lambda (Function1) whose answer is Void.
package b1;

public interface b_2 {
    Object h(Object value);
}
