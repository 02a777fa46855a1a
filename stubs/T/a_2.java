// Stand-in for CameraX's AsyncFunction (a value to a future).
package T;

public interface a_2 {
    N2.a_2 apply(Object input);
}
