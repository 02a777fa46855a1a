// Stand-in for a CameraX object that keeps the completer of its settable future.
package Y;

public final class j {
    public s0.i_2 o;
}
