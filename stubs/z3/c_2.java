// Stand-in for the Flutter engine's reply callback of a message sent to Dart (BasicMessageChannel.Reply).
package z3;

public interface c_2 {
    void d(Object reply);
}
