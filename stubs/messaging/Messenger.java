// Stand-in for the Flutter engine's binary messenger: keeps each channel's handler, and lets the host
// side (the Dart side in the real engine; here the start and the tests) send a method call to a channel.
package messaging;

import java.util.HashMap;
import java.util.Map;

import results.PendingResult;

import z3.m_2;
import z3.n_2;

public final class Messenger {
    private final Map<String, n_2> handlers = new HashMap<>();

    public void setHandler(String channel, n_2 handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends the call to the channel's handler; a channel with no handler answers not implemented. */
    public void send(String channel, String method, Object arguments, PendingResult result) {
        n_2 handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new m_2(method, arguments), result);
    }
}
