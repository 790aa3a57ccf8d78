/*
 * Checks how the no-ads product drives the ads state. setUp enables a MAIN banner and answers the
 * consents. The tests then either go through the purchase service or register an owned purchase
 * with the billing client, and let the purchase listener react on resume and stop. adsBought reads
 * the stored unlock flag that this syncing updates.
 */
package it.miteto.ads;

import static it.miteto.ads.AdsTestSupport.acceptConsents;
import static it.miteto.ads.AdsTestSupport.idle;
import static it.miteto.ads.AdsTestSupport.pageConfig;
import static it.miteto.ads.AdsTestSupport.remoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdsManager;
import app.purchase.ads.AdDisplayHelper;
import it.miteto.R;
import it.miteto.activitylisteners.InAppPurchaseActivityListener;
import it.miteto.billing.ProductNames;
import it.miteto.services.InAppPurchaseService;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;
import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        activity = AdsTestSupport.hostScreen();
        remoteConfig("{\"pageConfigs\":[" + pageConfig("MAIN", true, false, null) + "]}");
        acceptConsents(activity);
    }

    private boolean adsBought() {
        return PreferenceBean.get(UnlockState.KEY, UnlockState.class).isPurchasedUnlockAds();
    }

    @Test
    public void aPurchaseThroughTheStoreStandInLeavesAdsOn() {
        // After the looper runs, a purchase started here is expected to leave the unlock flag
        // unset and ads enabled.
        InAppPurchaseService.purchase(ProductNames.no_ads_product, activity);
        idle();

        assertFalse(adsBought());
        assertTrue(AdsManager.areAdsEnabled());
    }

    @Test
    public void anOwnedNoAdsProductUnlocksAndHidesTheAdsUntilItIsGone() {
        AdDisplayHelper.refreshBannersIfPossible(activity, PagesEnum.MAIN, AdInfoEnum.MAIN_BANNER, null);
        idle();
        // Child 0 is the banner the helper just added. Its reference is kept so the test can see
        // it hidden later.
        View banner = ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The billing client now reports the product as owned. The resume that follows is what
        // lets the listener pick it up and record the unlock.
        BillingClient.addOwnedPurchaseForTest(activity, ProductNames.no_ads_product.getId());
        InAppPurchaseActivityListener.getInstance().onActivityResumed(activity);
        idle();

        assertTrue(adsBought());
        assertFalse(AdsManager.areAdsEnabled());
        assertEquals(View.GONE, banner.getVisibility());

        // refunded: the store no longer holds it
        InAppPurchaseService.consumeProduct(ProductNames.no_ads_product);
        idle();
        InAppPurchaseActivityListener.getInstance().onActivityStopped(activity);

        assertFalse(adsBought());
        assertTrue(AdsManager.areAdsEnabled());
    }
}
