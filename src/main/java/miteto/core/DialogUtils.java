/*
 * Shows a one-button message dialog on an activity's UI thread, doing nothing when the activity is
 * null or finishing. Pressing the button runs the optional callback and then dismisses the dialog
 * through the shared dismiss helper.
 */
package miteto.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;


public abstract class DialogUtils {

  
  public static void showDialogByResId(Activity activity, int messageResId, int buttonResId, Runnable runnable) {
    Resources resources = activity.getResources();
    String message = resources.getString(messageResId);
    String buttonText = resources.getString(buttonResId);
    showDialog(activity, message, buttonText, runnable);
  }

  
  public static void showDialog(Activity activity, String message, String buttonText, Runnable runnable) {
    // Returns before touching the UI, so no dialog is attached to a closing activity.
    if (activity == null || activity.isFinishing()) return;
    activity.runOnUiThread(() -> buildDialog(activity, message, buttonText, runnable));
  }

  
  private static void buildDialog(Activity activity, String message, String buttonText, Runnable runnable) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
    builder.setMessage(message);
    builder.setPositiveButton(buttonText, (dialog, which) -> onDialogConfirm(runnable, activity, dialog, which));
    builder.show();
  }

  
  private static void onDialogConfirm(Runnable runnable, Activity activity, DialogInterface dialog, int which) {
    if (runnable != null) {
      // The click listener already runs on the UI thread, where runOnUiThread executes at once, so
      // the callback finishes before the dismissal below.
      activity.runOnUiThread(() -> runTask(runnable));
    }
    app.util2.DialogUtils.dismissDialog(dialog, activity);
  }

  
  private static void runTask(Runnable runnable) {
    runnable.run();
  }
}
