// Stand-in for ML Kit's Barcode.
package com.google.mlkit.vision.barcode.common;

/**
 * Carries only the raw value, unlike ML Kit's Barcode.
 */
public final class Barcode {
    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
