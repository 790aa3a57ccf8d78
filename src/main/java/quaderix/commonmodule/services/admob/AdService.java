/*
 * Tracks whether ads may be shown and reacts when that changes. Ads are available only when no
 * consent prompt is pending, the ad-removal purchase is absent and the stored consents are
 * approved. onStateChanged compares this with the remembered value. A drop destroys all ads
 * through EventBus and AdCache, and a rise starts the Mobile Ads SDK if needed and wakes the
 * cached units.
 */
package quaderix.commonmodule.services.admob;

import quaderix.commonmodule.admobconsent.AdmobConsentService;
import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.eventbus.AdAvailableEvent;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.settings.UnlockState;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.greenrobot.eventbus.EventBus;

public class AdService {

    private static boolean mobileAdsInitialized = false;
    /**
     * Computed once at class load, so it holds the state at the time AdService is first used.
     */
    private static boolean adAvailables = isAdAvailable();

    /**
     * The guard flag flips only when the SDK reports completion, and that callback then runs
     * onStateChanged to reconcile availability.
     */
    public static synchronized void initMobileAds() {
        if (mobileAdsInitialized || !isAdAvailablePartial())
            return;

        LogService.i(AdService.class, "MobileAds initMobileAds()");
        MobileAds.initialize(AurumApplication.getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                mobileAdsInitialized = true;
                onStateChanged();
                LogService.i(getClass(), "MobileAds initialized");

            }
        });
    }


    public static boolean isAdAvailable() {
        return isAdAvailablePartial();
    }

    /**
     * Checks the conditions in order and stops at the first one that rules ads out.
     */
    private static boolean isAdAvailablePartial() {

        if (AdmobConsentService.isConsentRequired())
            return false;

        UnlockState unlockState = UnlockState.get("UNLOCK_STATE", UnlockState.class);

        if (unlockState.isPurchasedUnlockAds())
            return false;

        ConsentsStates consentsState = ConsentsStates.get("CONSENTS_STATE", ConsentsStates.class);
        return consentsState.isApproved();
    }

    public static void destroyAllAds() {
        EventBus.getDefault().post(new AdAvailableEvent(false));
        AdCache.onAdAvailableEvent(false);
    }

    public synchronized static void onStateChanged() {

        boolean newAdAvailable = isAdAvailable();

        // There are four cases. True to false destroys all ads. False to true starts the SDK if
        // needed and broadcasts availability. True to true only starts the SDK if it is not
        // initialized yet. False to false does nothing.
        if (adAvailables && !newAdAvailable) {
            adAvailables = false;
            destroyAllAds();
            LogService.i(AdService.class, "State changed: !adAvailables");

        } else {

            if (!mobileAdsInitialized && newAdAvailable)
                AdService.initMobileAds();

            if (!adAvailables && newAdAvailable) {
                adAvailables = true;
                EventBus.getDefault().post(new AdAvailableEvent(true));
                AdCache.onAdAvailableEvent(true);
                LogService.i(AdService.class, "State changed: adAvailables");
            }
        }

    }

}
