package it.miteto.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import ads.config.PageAdManager;
import app.util2.DialogUtils;
import consent2.ConsentManager;
import it.miteto.R;
import it.miteto.services.InAppPurchaseService;
import miteto.core.AppPreferences;
import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.services.admob.AdUnitCache;
import quaderix.commonmodule.settings.UnlockState;

/**
 * What the ads tests share: a fresh ad state (the app's singletons outlive a test's application),
 * the remote values a server would send, a host screen with the ad views, and the user's answers.
 */
final class AdsTestSupport {

    /**
     * Given as the publisher id to every consent form call in these tests; it only has to be the
     * same each time.
     */
    static final String PUB_ID = "pub-test";

    private AdsTestSupport() {
    }

    /** Forgets what earlier tests stored and the singletons bound to their application. */
    static void reset() throws Exception {
        // The stored answers and unlock state persist across tests, so each test starts with
        // nothing decided.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.remove(UnlockState.KEY);
        prefs.remove(ConsentsStates.KEY);
        prefs.remove("consreq");
        // Cleared so the next getInstance() builds a manager on this test's application.
        setStatic(ConsentManager.class, "instance", null);
        setStatic(ConsentManager.class, "consentType", null);
        // the next request builds a client on this test's application
        setStatic(InAppPurchaseService.class, "isBillingConnected", false);
        setStatic(InAppPurchaseService.class, "isBillingInStartConnection", false);
        // Drops what earlier tests cached for ad units and page rules, so this test's AD_CONFIG is
        // the one read.
        AdUnitCache.refreshCache(false);
        PageAdManager.clearMap();
    }

    /** The remote config as the server would send it, with the given AD_CONFIG. */
    static void remoteConfig(String adConfigJson) {
        Map<String, Object> values = new HashMap<>();
        values.put("AD_ENABLED", true);
        values.put("AD_TYPE", "ADMOB_CONSENT_FORM");
        values.put("AD_CONFIG", adConfigJson);
        // Set as defaults, so the values apply with no fetch from a server.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    /** One page's rules in AD_CONFIG. */
    static String pageConfig(String page, boolean banner, boolean interstitial, String filter) {
        // pageConfig("MAIN", true, false, null) ends with "useFilter":false}} and has no "filter"
        // key; a non-null filter is pasted in as raw JSON, unquoted.
        return "{\"name\":\"" + page + "\",\"consentBannerAndInterstitial\":true,"
                + "\"banner\":{\"enabled\":" + banner + ",\"showIfAppOpenShown\":true,\"bannerType\":\"ADAPTIVE_BANNER\"},"
                + "\"interstitial\":{\"enabled\":" + interstitial + ",\"showIfAppOpenShown\":true,"
                + "\"useFilter\":" + (filter != null) + (filter != null ? ",\"filter\":" + filter : "") + "}}";
    }

    /** A screen holding the views the ad helpers look up. */
    static AppCompatActivity hostScreen() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be in place before setup() builds the window's views.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.ad_view_container);
        // Starts hidden, so a test can tell that the ad helpers made it VISIBLE.
        container.setVisibility(View.GONE);
        activity.setContentView(container);
        return activity;
    }

    /** The user accepts the terms and answers the ads consent form. */
    static void acceptConsents(AppCompatActivity activity) {
        DialogUtils.approveConsents(activity);
        ConsentManager.getInstance().show(activity, PUB_ID, false);
        // Lets the form appear before clickPositive() looks for the latest dialog.
        idle();
        clickPositive();
    }

    /** Taps the positive button of the dialog on screen (platform or AppCompat). */
    static void clickPositive() {
        // With no dialog shown this is null, and the cast below ends in a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The platform and AppCompat AlertDialog are unrelated classes, so one cast cannot serve
        // both.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the work the click posted, such as the dialog's listeners.
        idle();
    }

    static void idle() {
        // Robolectric's main looper is paused: posted tasks run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reaches private static fields; a renamed field fails here with NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
