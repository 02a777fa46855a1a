// Stand-in for the scanner plug-in's success handler: hands the barcodes found to the scanner's callback.
package k3;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class j {
    private final p_2 scanner;

    public j(p_2 scanner, app.bridge.y0_2 image, InputImage inputImage, AtomicBoolean done, a4.o_2 bitmap) {
        this.scanner = scanner;
    }

    /** value: ML Kit's list of barcodes; none found sends nothing. */
    public void h(Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object item : (List<?>) value) {
            Map<String, Object> barcode = new HashMap<>();
            barcode.put("rawValue", ((Barcode) item).getRawValue());
            found.add(barcode);
        }
        if (!found.isEmpty()) {
            scanner.c.h(found);
        }
    }
}
