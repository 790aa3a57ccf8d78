package miteto.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;


public abstract class DialogUtils {

  
  /**
   * Resource ids resolve on the calling thread; the dialog itself is built on the UI thread.
   */
  public static void showDialogByResId(Activity activity, int messageResId, int buttonResId, Runnable runnable) {
    Resources resources = activity.getResources();
    String message = resources.getString(messageResId);
    String buttonText = resources.getString(buttonResId);
    showDialog(activity, message, buttonText, runnable);
  }

  
  public static void showDialog(Activity activity, String message, String buttonText, Runnable runnable) {
    // Skips showing a dialog on an activity that is finishing, which would fail.
    if (activity == null || activity.isFinishing()) return;
    activity.runOnUiThread(() -> buildDialog(activity, message, buttonText, runnable));
  }

  
  private static void buildDialog(Activity activity, String message, String buttonText, Runnable runnable) {
    o6.b_2 builder = new o6.b_2(activity);
    builder.D(message);
    builder.G(buttonText, (dialog, which) -> onDialogConfirm(runnable, activity, dialog, which));
    builder.t();
  }

  
  /**
   * runnable is posted to the UI thread rather than run inline, so it executes after the dismiss
   * below.
   */
  private static void onDialogConfirm(Runnable runnable, Activity activity, DialogInterface dialog, int which) {
    if (runnable != null) {
      activity.runOnUiThread(() -> runTask(runnable));
    }
    app.util2.DialogUtils.dismissDialog(dialog, activity);
  }

  
  private static void runTask(Runnable runnable) {
    runnable.run();
  }
}
