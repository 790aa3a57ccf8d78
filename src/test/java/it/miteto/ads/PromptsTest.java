/*
 * Checks that the rate prompt waits for its app-open count. Each step writes the open count to
 * preferences, lets the rate listener see a resumed screen, and then looks for the dialog. Rate
 * settings are removed first, so a prompt shown or declined in an earlier test does not carry
 * over.
 */
package it.miteto.ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.miteto.R;
import miteto.core.AppPreferences;
import quaderix.commonmodule.activitylistener.rate.RateAppActivityListener;
import quaderix.commonmodule.activitylistener.rate.RateSettings;
import quaderix.commonmodule.shared_preference.AbstractSharedPreferenceService;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        AppPreferences.getInstance().remove(RateSettings.KEY);
        // no store on this host: the review request fails at once
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        activity = AdsTestSupport.hostScreen();
    }

    private void openApp(long count) {
        // The count is written straight to preferences rather than opening the app that many
        // times.
        AppPreferences.getInstance().saveOrUpdate(AbstractSharedPreferenceService.COUNT_APP_OPEN, count);
        RateAppActivityListener.getInstance().onActivityResumed(activity);
        AdsTestSupport.idle();
    }

    @Test
    public void theRatePromptComesAtItsOpenCount() {
        openApp(2);
        // At two opens nothing has been shown yet.
        assertNull(ShadowDialog.getLatestDialog());

        openApp(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The message must be the app's rate text, so some other dialog cannot pass the check.
        assertTrue(message.getText().toString().equals(activity.getString(R.string.mex_rate)));
    }
}
