/*
 * Checks how pushed message dialogs are shown: each test seeds the persisted cloud-message map
 * with one timestamped entry, hands the host screen to the message manager, and inspects the
 * dialog it opens. The map is cleared before each test, so entries left by an earlier test can
 * neither trigger a dialog nor hold one back.
 */
package it.miteto.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import it.miteto.firebase.cloudmessaging.ManageDataFromCloudMessaging;
import it.miteto.settings.CloudMessagingPersistentData;
import quaderix.commonmodule.shared_preference.PreferenceBean;

@RunWith(RobolectricTestRunner.class)
public class CloudMessagesTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Cleared before the screen is built, so the only push the manager can find is the one the
        // test seeds.
        PreferenceBean.get(CloudMessagingPersistentData.KEY, CloudMessagingPersistentData.class).clearMap();
        activity = AdsTestSupport.hostScreen();
    }

    /** The push's data as the splash keeps it, received hoursAgo hours ago. */
    private void receivedPush(String message, long hoursAgo) {
        Map<String, String> data = new HashMap<>();
        data.put("firebase_action_key", "firebase_action_show_message_dialog");
        data.put("firebase_action_msg", message);
        CloudMessagingPersistentData cmpd = PreferenceBean.get(CloudMessagingPersistentData.KEY, CloudMessagingPersistentData.class);
        // The key is the receive time in milliseconds. For hoursAgo 5 it is now minus 18,000,000
        // ms, which the second test expects to be ignored as older than four hours.
        cmpd.getMap().put(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo), data);
        cmpd.save();
    }

    @Test
    public void aMessagePushShowsItsDialogOnce() {
        receivedPush("Nuova versione", 1);

        ManageDataFromCloudMessaging.manageData(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Nuova versione", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        // A second call with the same stored push must open nothing new: the latest dialog is
        // still the dismissed one.
        ManageDataFromCloudMessaging.manageData(activity);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aMessageOlderThanFourHoursShowsNothing() {
        receivedPush("Vecchio messaggio", 5);

        ManageDataFromCloudMessaging.manageData(activity);

        // For a five-hour-old push no dialog is expected at all, not even a hidden one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
