// Stand-in for androidx.core's ViewCompat.performReceiveContent: offers content to a view and answers what it did not take.
package H0;

import android.content.ClipData;
import android.text.Editable;
import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

public final class M_2 {
    private M_2() {
    }

    /** null when the view took all of the content. */
    public static Object g(View view, Object content) {
        if (content instanceof ContentInfo) {
            return view.performReceiveContent((ContentInfo) content);
        }
        // Below API 31: a text view takes the items as text at its selection; other views take nothing.
        Editable text = view instanceof TextView ? ((TextView) view).getEditableText() : null;
        if (text == null) {
            return content;
        }
        ClipData clip = ((d_2) content).V;
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < clip.getItemCount(); i++) {
            items.append(clip.getItemAt(i).coerceToText(view.getContext()));
        }
        int from = ((TextView) view).getSelectionStart();
        int to = ((TextView) view).getSelectionEnd();
        int start = from < 0 ? text.length() : Math.min(from, to);
        int end = from < 0 ? start : Math.max(from, to);
        text.replace(start, end, items);
        return null;
    }
}
