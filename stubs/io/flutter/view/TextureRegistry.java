// Stand-in for the Flutter engine's TextureRegistry.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    /** A texture that hands out a surface of a set size. */
    interface SurfaceProducer {
        void setCallback(Callback callback);

        void setSize(int width, int height);

        Surface getSurface();

        interface Callback {
            /** The surface goes away. */
            void onSurfaceCleanup();
        }
    }
}
