// Stand-in for the Flutter embedding's FlutterFragment; the host activity here shows no fragment.
package embedding;

public final class FlutterFragment {
    public final State state = new State();

    public static final class State {
        public boolean attached;
    }
}
