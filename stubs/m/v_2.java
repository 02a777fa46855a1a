// Stand-in for AppCompat's AppCompatEditText.
package m;

import android.content.Context;
import android.widget.EditText;

/**
 * A plain EditText, without AppCompat's tinting.
 */
public class v_2 extends EditText {
    public v_2(Context context) {
        super(context);
    }
}
