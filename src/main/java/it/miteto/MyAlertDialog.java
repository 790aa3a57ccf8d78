/*
 * Shows a full-screen, untitled custom dialog with a message and one close button, from any
 * thread. The resource overload resolves both strings and delegates to the String overload, which
 * builds the dialog on the activity's UI thread.
 */
package it.miteto;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MyAlertDialog {

    public static void showAlertDialog(Activity activity, String mex, String buttonName, View.OnClickListener listenerChiudi) {
        // A dialog cannot be attached to a missing or finishing activity, so nothing is shown in
        // that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> {
            final Dialog dialog = new Dialog(activity);
            // requestFeature has to be called before setContentView, otherwise Android throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            //set to fullscreen
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.my_alert_dialog);
            ((TextView) dialog.findViewById(R.id.myAlertMex)).setText(mex);
            Button chiudi = dialog.findViewById(R.id.myAlertChiudiButton);
            chiudi.setText(buttonName);
            // The click already arrives on the UI thread, so runOnUiThread runs the optional
            // listener immediately, before the dialog is dismissed.
            chiudi.setOnClickListener(v -> {
                if (listenerChiudi != null) {
                    activity.runOnUiThread(() -> listenerChiudi.onClick(v));
                }
                dialog.dismiss();
            });
            try {
                dialog.show();
            } catch (Exception e) {
                // failures while showing the dialog are ignored
            }
        });
    }

    /**
     * Unlike the String overload, this reads activity.getResources() before any null check, so
     * activity must not be null here.
     */
    public static void showAlertDialog(Activity activity, int mex, int buttonName, View.OnClickListener listenerChiudi) {
        Resources resources = activity.getResources();
        showAlertDialog(activity, resources.getString(mex), resources.getString(buttonName), listenerChiudi);
    }


}
