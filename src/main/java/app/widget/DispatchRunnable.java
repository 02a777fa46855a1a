/*
 * A Runnable that, in mode 0, calls submitPending on a PhotoGallery target; any other mode does
 * nothing, and the target is cast only in mode 0.
 */
package app.widget;

public final class DispatchRunnable implements Runnable {
  public final Object target;

  public final int mode;

  public DispatchRunnable(int i, Object obj) {
    this.mode = i;
    target = obj;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        final PhotoGallery gallery = (PhotoGallery) this.target;
        gallery.submitPending();
        return;
      default:
        return;
    }
  }
}
