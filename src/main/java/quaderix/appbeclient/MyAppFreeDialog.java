/*
 * Popup dialog without a title bar that shows the free-app layout and closes when its close button
 * is pressed.
 */
package quaderix.appbeclient;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class MyAppFreeDialog extends Dialog {
    public MyAppFreeDialog(Context context) {
        super(context);

        // Building this dialog also displays it, because init ends with show(); callers need not
        // call show() themselves.
        init();
    }

    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_app_free_popup);

        findViewById(R.id.closePopupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Showing happens inside init, so a subclass overriding init must call show() itself for
        // the dialog to appear.
        show();
    }
}
