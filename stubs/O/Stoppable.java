// Stand-in for the CameraX part that its shutdown stops first (CameraX field n).
package O;

public interface Stoppable {
    void f();
}
