// Stand-in for the Flutter engine's MethodChannel: a named channel on a messenger.
package channels;

import messaging.Messenger;

import z3.n_2;

public final class ChannelBinding {
    private final Messenger messenger;
    private final String name;

    public ChannelBinding(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(n_2 handler) {
        messenger.setHandler(name, handler);
    }
}
