package core;

import types.Failure;

/** Results held as a plain value or a Failure. */
public final class Results {
    private Results() {
    }

    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }

    /** The failure's exception, or null for a plain value. */
    public static Throwable errorOf(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
