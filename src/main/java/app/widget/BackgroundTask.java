/*
 * Runs an Action off the UI thread and delivers its outcome to a PendingResult on the activity's
 * UI thread. One class serves both steps, with the mode given to the constructor choosing which
 * step runs.
 */
package app.widget;

import results.PendingResult;

import core.Empty;
import core.Results;

import functions.Action;

import threads.BlockThread;

import ru.rallavik.pult.MainActivity;

public final class BackgroundTask implements Action {

  public final int mode;
  public final Action action;
  public final PendingResult reply;
  public final MainActivity activity;

  public BackgroundTask(Action action, MainActivity activity, PendingResult reply, int i) {
    this.mode = i;
    this.action = action;
    this.reply = reply;
    this.activity = activity;
  }

  // mode 0 starts a thread that runs this task in mode 1, which posts the action's result on the UI thread
  @Override
  public final Object invoke() {
    Empty unit = Empty.INSTANCE;
    switch (this.mode) {
      case 0:
        // Any mode other than 0 runs the action directly, so the copy gets 1 and does not start
        // another thread.
        final BackgroundTask task = new BackgroundTask(this.action, this.activity, this.reply, 1);
        new BlockThread(task).start();
        return unit;
      default:
        Object obj;
        try {
          obj = this.action.invoke();
        } catch (Exception e) {
          // A thrown exception becomes a failure value, so it is reported through reply.error
          // instead of ending the worker thread.
          obj = Results.createFailure(e);
        }
        // Dispatcher mode 0 casts a success to List, so the action run here must produce a List.
        ResultDispatcher dispatcher = new ResultDispatcher(obj, this.reply, 0);
        this.activity.runOnUiThread(dispatcher);
        return unit;
    }
  }
}
