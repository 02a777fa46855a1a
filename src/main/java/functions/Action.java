package functions;

/** A call with no arguments and a result. */
public interface Action {
    Object invoke();
}
