package tasks;

import android.app.RecoverableSecurityException;
import android.content.IntentSender;
import android.net.Uri;

import app.widget.DispatchRunnable;
import app.widget.PhotoGallery;

import L3.RequestState;

/**
 * Kind 5 deletes the remaining ids of a deletion below API 30. Where the user must confirm, it
 * starts the confirmation with request code 4303 and stops; MainActivity runs it again after.
 * When all are done, the gallery answers its pending request.
 */
public final class PhotoTask implements Runnable {
    public final int kind;
    public final RequestState state;
    public final PhotoGallery gallery;

    public PhotoTask(int kind, RequestState state, PhotoGallery gallery) {
        this.kind = kind;
        this.state = state;
        this.gallery = gallery;
    }

    @Override
    public void run() {
        while (state.done < state.ids.size()) {
            Uri uri = PhotoGallery.mediaUri((String) state.ids.get(state.done));
            if (uri != null) {
                try {
                    gallery.activity.getContentResolver().delete(uri, null, null);
                } catch (RecoverableSecurityException e) {
                    try {
                        IntentSender confirm = e.getUserAction().getActionIntent().getIntentSender();
                        gallery.activity.startIntentSenderForResult(confirm, 4303, null, 0, 0, 0);
                        return;
                    } catch (IntentSender.SendIntentException ignored) {
                        // The confirmation can't be shown: this id stays.
                    }
                } catch (SecurityException ignored) {
                    // Not ours to delete: this id stays.
                }
            }
            state.done++;
        }
        gallery.activity.runOnUiThread(new DispatchRunnable(0, gallery));
    }
}
