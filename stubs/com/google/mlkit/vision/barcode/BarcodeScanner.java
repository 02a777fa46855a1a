// Stand-in for ML Kit's BarcodeScanner: finds the barcodes in a frame with ZXing.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class BarcodeScanner {
    private volatile boolean closed;

    /** A task that ends with the list of barcodes the frame shows (empty when none); fails once closed. */
    public K2.j process(InputImage image) {
        // Decodes at once on the calling thread, so the returned task is already complete, unlike
        // ML Kit, whose task completes later from a background executor.
        K2.o_2 task = new K2.o_2();
        try {
            if (closed) {
                throw new IllegalStateException("This detector is already closed!");
            }
            task.setResult(scan(image));
        } catch (RuntimeException e) {
            task.setException(e);
        }
        return task;
    }

    public void close() {
        closed = true;
    }

    /** The barcodes in width x height ARGB pixels. */
    public static List<Barcode> decode(int width, int height, int[] argb) {
        return decode(new RGBLuminanceSource(width, height, argb));
    }

    private static List<Barcode> scan(InputImage image) {
        // The rotation degrees are ignored here, unlike ML Kit, which uses them to orient the
        // frame before detecting.
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] argb = new int[width * height];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            return decode(width, height, argb);
        }
        // A camera image: its Y plane is the luminance.
        Image media = image.getMediaImage();
        Image.Plane plane = media.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int width = media.getWidth();
        int height = media.getHeight();
        byte[] luma = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luma[y * width + x] = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride());
            }
        }
        return decode(new PlanarYUVLuminanceSource(luma, width, height, 0, 0, width, height, false));
    }

    private static List<Barcode> decode(LuminanceSource source) {
        List<Barcode> barcodes = new ArrayList<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
            for (Result result : results) {
                barcodes.add(new Barcode(result.getText()));
            }
        } catch (NotFoundException e) {
            // No barcode in the frame.
        }
        return barcodes;
    }
}
