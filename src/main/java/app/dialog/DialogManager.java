/*
 * Keeps at most one registered AlertDialog per concrete subclass in a static map shared by all
 * instances and keyed by the subclass's canonical name. showDialog shows and registers a dialog,
 * onActivityStopped dismisses the registered one, and clearDialogs empties the map.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import app.util2.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class DialogManager extends ResumeIntervalCallbacks {

  private static Map dialogs = new HashMap();

  public static void clearDialogs() {
    synchronized (dialogs) {
      dialogs.clear();
    }
  }

  private static synchronized AlertDialog getDialog(Class cls) {
    return (AlertDialog) dialogs.get(cls.getCanonicalName());
  }

  @Override
  public void onActivityStopped(Activity activity) {
    super.onActivityStopped(activity);
    synchronized (dialogs) {
      Dialog curDialog = getDialog(getClass());
      // A dialog of this subclass that is still showing is dismissed here.
      if ((curDialog != null) && curDialog.isShowing()) {
        DialogUtils.dismissDialog(curDialog, activity);
      }
    }
  }

  protected synchronized void showDialog(AlertDialog dialog, Activity activity) {
    synchronized (dialogs) {
      // The map entry stays after dismissal, so each subclass shows one dialog until clearDialogs
      // runs; a destroyed or finishing activity also skips showing.
      if (getDialog(getClass()) == null &&
          !activity.isDestroyed() &&
          !activity.isFinishing()) {
        dialog.show();
        dialogs.put(getClass().getCanonicalName(), dialog);
      }
    }
  }
}
