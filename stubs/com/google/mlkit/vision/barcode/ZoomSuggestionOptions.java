// Stand-in for ML Kit's ZoomSuggestionOptions.
package com.google.mlkit.vision.barcode;

public final class ZoomSuggestionOptions {
    private ZoomSuggestionOptions() {
    }

    public interface ZoomCallback {
        /** Sets the zoom; whether it was set. */
        boolean setZoom(float zoomRatio);
    }
}
