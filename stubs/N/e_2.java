// Stand-in for the Flutter engine's KeyEventChannel.EventResponseHandler.
package N;

public interface e_2 {
    void d(boolean handled);
}
