// Stand-in for Flutter's generated plug-in registrant: no plug-ins are bundled here.
package plugins;

import engine.EngineSession;

public final class PluginRegistrant {
    private PluginRegistrant() {
    }

    public static void registerWith(EngineSession engine) {
    }
}
