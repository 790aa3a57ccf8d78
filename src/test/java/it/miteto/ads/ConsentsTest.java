/*
 * Exercises the consent flows against a fresh ad state and a host screen: the terms dialog, the
 * ads consent form and its re-showing, the form on the main screen, and the purchase listener's
 * event-bus registration across screens. Each test starts from reset singletons and a remote
 * AD_CONFIG with no page rules, so only the consent answers decide whether ads are enabled.
 */
package it.miteto.ads;

import static it.miteto.ads.AdsTestSupport.acceptConsents;
import static it.miteto.ads.AdsTestSupport.clickPositive;
import static it.miteto.ads.AdsTestSupport.idle;
import static it.miteto.ads.AdsTestSupport.remoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.ads.AdsManager;
import consent2.ConsentManager;
import it.miteto.LocTestSupport;
import it.miteto.activitylisteners.InAppPurchaseActivityListener;
import quaderix.commonmodule.consents.ConsentDialogUtility;
import quaderix.commonmodule.consents.ConsentsFirebaseConfig;
import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.firebase_utilities.RemoteConfigLoader;
import quaderix.commonmodule.shared_preference.PreferenceBean;

@RunWith(RobolectricTestRunner.class)
public class ConsentsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        activity = AdsTestSupport.hostScreen();
        // An empty pageConfigs list still gives the ads code a config it can parse. Checking
        // consent alone needs no page rules.
        remoteConfig("{\"pageConfigs\":[]}");
    }

    /** Where the crash reporter keeps its on/off switch, which the analytics switch also sets. */
    private boolean crashCollectionEnabled() {
        // The false default means an unset switch reads as off, so the assertion passes only once
        // something has written true.
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
                .getBoolean("firebase_crashlytics_collection_enabled", false);
    }

    @Test
    public void approvingConsentsStoresThemAndTurnsAnalyticsOn() {
        // Turned off first, so a true reading afterwards can only come from the approval.
        RemoteConfigLoader.setAnalyticsEnabled(activity, false);

        ConsentDialogUtility.showConsentDialog(activity);
        clickPositive();

        assertTrue(PreferenceBean.get(ConsentsStates.KEY, ConsentsStates.class).isApproved());
        assertTrue(crashCollectionEnabled());
    }

    @Test
    public void adsSettingsShowsTheConsentFormAgain() {
        acceptConsents(activity);
        Dialog answered = ShadowDialog.getLatestDialog();

        // resetAndShow forgets the earlier answer and opens the form again. The assertNotSame
        // below proves it is a new dialog, not the one answered before.
        ConsentManager.getInstance().resetAndShow(activity, AdsTestSupport.PUB_ID);
        idle();

        Dialog form = ShadowDialog.getLatestDialog();
        assertNotSame(answered, form);
        assertTrue(form.isShowing());
        clickPositive();
        assertTrue(AdsManager.areAdsEnabled());
    }

    @Test
    public void theMainScreenAsksForTheAdsConsentAndAdsFollowTheAnswer() {
        LocTestSupport.mainScreen();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickPositive();
        assertTrue(AdsManager.areAdsEnabled());
    }

    @Test
    public void adsWaitForTheAdsConsentForm() {
        app.util2.DialogUtils.approveConsents(activity);
        // Approving the terms alone leaves ads off until the separate ads consent form is
        // answered.
        assertFalse(AdsManager.areAdsEnabled());

        ConsentManager.getInstance().show(activity, AdsTestSupport.PUB_ID, false);
        idle();
        clickPositive();

        assertTrue(AdsManager.areAdsEnabled());
    }

    @Test
    public void theConsentFormAnswersTheScreenThatAskedLast() {
        AppCompatActivity recreated = AdsTestSupport.hostScreen();
        String[] answeredTo = {null};

        // Two screens ask in turn before either is answered. The single array slot records which
        // callback the one positive tap reaches.
        app.ads.ConsentManager.getInstance().showConsentForm(activity, status -> answeredTo[0] = "first");
        idle();
        app.ads.ConsentManager.getInstance().showConsentForm(recreated, status -> answeredTo[0] = "recreated");
        idle();
        clickPositive();

        assertEquals("recreated", answeredTo[0]);
    }

    @Test
    public void theOldScreenStoppingLateLeavesTheConsentCheckOnTheNewOne() {
        InAppPurchaseActivityListener listener = InAppPurchaseActivityListener.getInstance();
        AppCompatActivity next = AdsTestSupport.hostScreen();

        listener.onActivityResumed(activity);
        listener.onActivityResumed(next);
        // The first screen stops after the second has resumed, as when a recreated screen
        // overtakes the old one. The listener must stay registered for the new screen.
        listener.onActivityStopped(activity);
        idle();

        assertTrue(EventBus.getDefault().isRegistered(listener));
        // The second screen is stopped as well, so each resumed screen is matched by a stop.
        listener.onActivityStopped(next);
    }

    @Test
    public void aConsentsConfigWithoutLanguagesAsksNoOne() {
        // The config gives a privacy policy for one language but no language list. The test
        // expects no user to be asked.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("CONSENTS_CONFIG",
                "{\"privacy_policy\":{\"en\":\"https://privacy.example\"}}"));

        assertFalse(new ConsentsFirebaseConfig().isEnabledForUserLang());
    }
}
