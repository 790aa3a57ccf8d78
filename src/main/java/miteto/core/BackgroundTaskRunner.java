/*
 * Runs tasks one at a time on a single worker thread, in submission order, and posts an optional
 * follow-up to the main thread only when the task finished without throwing.
 */
package miteto.core;

import android.os.Handler;
import android.os.Looper;

import app.util.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundTaskRunner {

  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private final Executor executor = Executors.newSingleThreadExecutor();

  private static void runIfNotNull(Runnable runnable) {
    if (runnable != null) {
      runnable.run();
    }
  }

  private void runAndPost(Runnable taskRunnable, Runnable postRunnable, Runnable errorRunnable) {
    try {
      taskRunnable.run();
      mainHandler.post(() -> runIfNotNull(postRunnable));
    } catch (Exception e) {
      Logger.logThrowable(getClass(), e);
      if (errorRunnable != null) {
        errorRunnable.run();
      }
    }
  }

  

  public void runInBackground(Runnable taskRunnable, Runnable postRunnable, Runnable errorRunnable) {
    executor.execute(() -> runAndPost(taskRunnable, postRunnable, errorRunnable));
  }
}
