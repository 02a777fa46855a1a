// Stand-in for Play services' Task and its TaskCompletionSource: completes once, with a value or an exception.
package tasks;

public final class AsyncResult {
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /**
     * A second completion is ignored here, unlike Play services, which throws.
     */
    public synchronized void setResult(Object value) {
        if (!complete) {
            complete = true;
            result = value;
        }
    }

    public synchronized void setException(Exception error) {
        if (!complete) {
            complete = true;
            exception = error;
        }
    }
}
