// Stand-in for the Flutter engine's MethodChannel.MethodCallHandler.
package z3;

import results.PendingResult;

public interface n_2 {
    void onMethodCall(m_2 call, PendingResult result);
}
