/*
 * Checks that sharing an invite opens a chooser that wraps a send intent. The text of that intent
 * comes from the per-language link map in remote config, or ends with the store listing link when
 * no map is set. Each test sets remote config defaults before building a plain activity, then
 * reads the shared text through sharedText.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHelperTest {

    /**
     * Takes the next activity the test activity started, asserts it is a chooser and unwraps the
     * send intent stored in EXTRA_INTENT.
     */
    private Intent sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareSendsTheLinkForTheUsersLanguage() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("deeplink_config",
                "{\"en\":\"https://miteto.page.link/invito\"}"));
        Activity activity = Robolectric.setupActivity(Activity.class);
        DeepLinkHelper.shareInvite(activity, "test");
        assertEquals("https://miteto.page.link/invito", sharedText(activity).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutALinkTheStoreLinkIsShared() {
        // An empty defaults map leaves no link to pick, which drives the fallback to the store
        // link.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
        Activity activity = Robolectric.setupActivity(Activity.class);
        DeepLinkHelper.shareInvite(activity, "test");
        assertTrue(sharedText(activity).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=it.miteto"));
    }
}
