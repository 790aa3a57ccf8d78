/*
 * Reveals text one character more per tick, reposting itself on a Handler every delay ms until the
 * whole string shows or the activity is finishing or destroyed.
 */
package app.navigation;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

public abstract class TypewriterText {

    public static void typeText(Activity activity, TextView textView, String text, int delay) {
        final Handler handler = new Handler();
        // The one-element array lets the anonymous Runnable advance the count. The first tick
        // already shows one character, so the text must not be empty.
        final int[] i = {0};

        handler.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(text.substring(0, ++i[0]));
                if (text.length() > i[0] && !activity.isFinishing() && !activity.isDestroyed()) {
                    handler.postDelayed(this, delay);
                }
            }
        });
    }

}
