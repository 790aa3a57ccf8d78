/*
 * Checks how per-page rules in the remote AD_CONFIG decide banners and interstitials. Each test
 * sets the config, answers the consents on a host screen, asks the display helper for an ad, and
 * then inspects either the ad container or the helper's return value. Banner tests count the
 * container's children. Interstitial tests check whether showInterstitialIfPossible returns true
 * and fires its close callback. The last test launches the real splash screen and lets its timers
 * run.
 */
package it.miteto.ads;

import static it.miteto.ads.AdsTestSupport.acceptConsents;
import static it.miteto.ads.AdsTestSupport.idle;
import static it.miteto.ads.AdsTestSupport.pageConfig;
import static it.miteto.ads.AdsTestSupport.remoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ads.config.PageAdManager;

import app.purchase.ads.AdDisplayHelper;
import it.miteto.R;
import it.miteto.SplashScreenActivity;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;
import quaderix.commonmodule.AurumFactory;
import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

@RunWith(RobolectricTestRunner.class)
public class PageAdRulesTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        activity = AdsTestSupport.hostScreen();
    }

    /**
     * Asks for the main banner on the MAIN page with no callback, then runs the main looper so
     * queued view work lands before the assertions.
     */
    private void showMainBanner() {
        AdDisplayHelper.refreshBannersIfPossible(activity, PagesEnum.MAIN, AdInfoEnum.MAIN_BANNER, null);
        idle();
    }

    @Test
    public void mainBannerShowsWhenAdConfigAllowsIt() {
        remoteConfig("{\"pageConfigs\":[" + pageConfig("MAIN", true, false, null) + "]}");
        acceptConsents(activity);

        showMainBanner();

        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        // hostScreen leaves the container GONE, so VISIBLE here shows that the helper revealed it.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void noMainBannerWhenAdConfigTurnsItOff() {
        remoteConfig("{\"pageConfigs\":[" + pageConfig("MAIN", false, false, null) + "]}");
        acceptConsents(activity);

        showMainBanner();

        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void noBannerOnceAdsAreBought() {
        remoteConfig("{\"pageConfigs\":[" + pageConfig("MAIN", true, false, null) + "]}");
        acceptConsents(activity);
        // Marked as bought after the consents are accepted, so the purchase is the only thing left
        // to block the banner.
        PreferenceBean.get(UnlockState.KEY, UnlockState.class).setAdsPurchased();

        showMainBanner();

        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void noBannerBeforeTheAdsConsentIsAnswered() {
        remoteConfig("{\"pageConfigs\":[" + pageConfig("MAIN", true, false, null) + "]}");
        // Only the terms are approved; the ads consent form is never answered.
        app.util2.DialogUtils.approveConsents(activity);

        showMainBanner();

        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void aRefreshWithNoBannerIdsShowsNoBanner() {
        remoteConfig("{\"pageConfigs\":[" + pageConfig("MAIN", true, false, null) + "]}");
        acceptConsents(activity);

        // Both entry points get a null banner id, and neither may add a view.
        AdDisplayHelper.refreshBannersIfPossible(activity, PagesEnum.MAIN, null, null);
        AdDisplayHelper.refreshBanners(activity, PagesEnum.MAIN, null, null);
        idle();

        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void aGenericInterstitialSlotLoadsAnInterstitialAndNoBanner() {
        remoteConfig("{\"pageConfigs\":[" + pageConfig("MAIN", true, true, null) + "]}");
        acceptConsents(activity);

        // The generic interstitial id is used on a page that also allows banners; the container
        // must still stay empty.
        AdDisplayHelper.showAd(activity, PagesEnum.MAIN, AdInfoEnum.INTERSTITIAL_GENERICO_ECPM_MEDIO);
        idle();

        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());
        assertTrue(AdDisplayHelper.showInterstitialIfPossible(activity, PagesEnum.MAIN,
                AdInfoEnum.INTERSTITIAL_GENERICO_ECPM_MEDIO, null));
    }

    @Test
    public void interstitialAfterASaveShowsOnce() {
        // Zero minimum opens and a multiple of one let the count rules pass, so the 30-minute gap
        // is what the second save runs into.
        String filter = "{\"minCountAppOpen\":0,\"countMultiple\":1,\"minMinutesAgo\":30}";
        // With banner false, the MEMORIZZAZIONE page asks only for interstitials.
        remoteConfig("{\"pageConfigs\":[" + pageConfig("MEMORIZZAZIONE", false, true, filter) + "]}");
        acceptConsents(activity);
        int[] closed = {0};

        // the save loads the interstitial, and shows it back on the main screen
        AdDisplayHelper.showAd(activity, PagesEnum.MEMORIZZAZIONE, AdInfoEnum.MEMORIZZAZIONE_INTERSTITIAL);
        idle();
        assertTrue(AdDisplayHelper.showInterstitialIfPossible(activity, PagesEnum.MEMORIZZAZIONE,
                AdInfoEnum.MEMORIZZAZIONE_INTERSTITIAL, () -> closed[0]++));
        idle();
        assertEquals(1, closed[0]);

        // a second save within minMinutesAgo gets none
        AdDisplayHelper.showAd(activity, PagesEnum.MEMORIZZAZIONE, AdInfoEnum.MEMORIZZAZIONE_INTERSTITIAL);
        idle();
        // This comes right after the first show, well within 30 minutes, so the helper must refuse
        // and leave the count at 1.
        assertFalse(AdDisplayHelper.showInterstitialIfPossible(activity, PagesEnum.MEMORIZZAZIONE,
                AdInfoEnum.MEMORIZZAZIONE_INTERSTITIAL, () -> closed[0]++));
        idle();
        assertEquals(1, closed[0]);
    }

    @Test
    public void theSplashOpensOneMainScreenAfterItsAppOpenAd() {
        remoteConfig("{\"pageConfigs\":[" + pageConfig("MAIN", true, true, null) + "]}");
        acceptConsents(activity);
        // Clears the last global interstitial time, so a value above zero afterwards can only come
        // from the splash's ad.
        AurumFactory.preferenceService.remove("last_global_interstitial_show");
        // the MAIN rules are read now; the splash's start resets the remote values to the app's defaults
        PageAdManager.getAdConfiguration(PagesEnum.MAIN).canShowInterstitial();
        Application app = RuntimeEnvironment.getApplication();
        // Uses the app's own launch intent, so the splash starts the way it does from the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // Ten seconds of main-looper time let the splash's delayed steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(AurumFactory.preferenceService.getLastGlobalInterstitialShow() > 0);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // Exactly one activity is started: a second poll finds none.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
