package quaderix.commonmodule.eventbus;

import android.app.Activity;
import android.content.Intent;

/**
 * Posted by an activity from onActivityResult, so that the application hands the result on to the
 * activity's listeners.
 */
public class ActivityResultMessage {
    /**
     * The activity the result arrived in. The message keeps it referenced while it lives.
     */
    public final Activity activity;
    public final int requestCode;
    public final int resultCode;
    /**
     * May be null, as onActivityResult allows.
     */
    public final Intent data;

    public ActivityResultMessage(Activity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
