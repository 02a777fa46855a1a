// Stand-in for the Flutter engine (FlutterEngine): here only its Dart executor.
package engine;

import dart.DartExecutor;

public final class EngineSession {
    public final DartExecutor dartExecutor = new DartExecutor();
}
