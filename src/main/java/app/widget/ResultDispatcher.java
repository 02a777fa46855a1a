/*
 * Reports a value produced elsewhere to a PendingResult. When Results.errorOf finds no error the
 * value goes out as success; otherwise reply.error gets the code "failed" and the exception's
 * message, with no details.
 */
package app.widget;

import results.PendingResult;

import core.Results;

import java.util.List;

public final class ResultDispatcher implements Runnable {

  public final PendingResult reply;
  public final int mode;

  public final Object result;

  public ResultDispatcher(Object result, PendingResult reply, int i) {
    this.mode = i;
    this.result = result;
    this.reply = reply;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        Throwable exception = Results.errorOf(this.result);
        if (exception == null) {
          // Mode 0 requires the value to be a List; other modes pass any object through unchanged.
          this.reply.success((List) this.result);
        } else {
          this.reply.error("failed", exception.getMessage(), null);
        }
        return;
      default:
        exception = Results.errorOf(this.result);
        if (exception == null) {
          this.reply.success(this.result);
        } else {
          this.reply.error("failed", exception.getMessage(), null);
        }
    }
  }
}
