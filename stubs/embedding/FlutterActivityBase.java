// Stand-in for the Flutter embedding's FlutterActivity: makes the engine in onCreate and lets the
// subclass configure it. No Flutter view is drawn.
package embedding;

import android.app.Activity;
import android.os.Bundle;

import engine.EngineSession;

public abstract class FlutterActivityBase extends Activity {
    public FlutterFragment fragment;
    public EngineSession engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new EngineSession();
        configureFlutterEngine(engine);
    }

    public abstract void configureFlutterEngine(EngineSession flutterEngine);
}
