// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Resolver.
package s0;

public interface j {
    /** Takes the completer of a new future; the answer labels that future. */
    Object f(i_2 completer);
}
