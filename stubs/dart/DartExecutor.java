// Stand-in for the Flutter engine's DartExecutor: the messenger that the channels talk over.
package dart;

import messaging.Messenger;

public final class DartExecutor {
    public final Messenger messenger = new Messenger();
}
