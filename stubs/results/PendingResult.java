// Stand-in for the Flutter engine's method-call result (MethodChannel.Result): one answer per call.
package results;

public interface PendingResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
