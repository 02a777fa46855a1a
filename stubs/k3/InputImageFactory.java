// Stand-in for the scanner plug-in's maker of ML Kit images from camera images (InputImage.fromMediaImage).
package k3;

import android.media.Image;

import com.google.mlkit.vision.common.InputImage;

public interface InputImageFactory {
    InputImage g(Image mediaImage, int rotationDegrees);
}
