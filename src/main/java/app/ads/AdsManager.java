/*
 * Tracks, in static state, whether ads may be shown now: the remote-config flag AD_ENABLED
 * combined with consent and purchase checks. updateAdsState compares that value with the cached
 * adsAvailable and, only on a change, posts an AdAvailableEvent and refreshes AdUnitCache.
 * initMobileAds starts the Mobile Ads SDK, and the SDK's completion callback runs updateAdsState
 * again. Both entry points synchronize on the class.
 */
package app.ads;

import quaderix.commonmodule.eventbus.AdAvailableEvent;
import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.services.admob.AdUnitCache;
import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import consent2.ConsentManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;
import app.util.Logger;

public abstract class AdsManager {

    /**
     * Evaluated once when the class loads. For example, if it is true at load and still true
     * later, updateAdsState posts nothing.
     */
    private static boolean adsAvailable = areAdsEnabled();
    private static boolean mobileAdsInitialized = false;

    static void setMobileAdsInitialized(boolean adsInitialized){
        mobileAdsInitialized = adsInitialized;
    }

    /**
     * Posts the event and destroys the cached ad units but leaves adsAvailable untouched. Callers outside
     * updateAdsState therefore do not prevent a later "available" transition.
     */
    public static void notifyAdsUnavailable(){
        EventBus.getDefault().post(new AdAvailableEvent(false));
        AdUnitCache.refreshCache(false);
    }

    public static synchronized void initMobileAds(){
        // mobileAdsInitialized is set only in the completion callback, so this guard stops repeat
        // calls once the SDK has reported that it is ready.
        if(mobileAdsInitialized || !canShowAds()) return;
        Logger.info(AdsManager.class, "MobileAds initMobileAds()");
        MobileAds.initialize(AurumApplication.getContext(), new OnInitializationCompleteListener(){
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The flag must be set before updateAdsState. Otherwise updateAdsState would call
                // back into initMobileAds.
                setMobileAdsInitialized(true);
                updateAdsState();
                Logger.info(getClass(), "MobileAds initialized");
            }
        });
    }

    public static boolean areAdsEnabled(){
        // Short-circuits: when AD_ENABLED is false, the consent and purchase checks are not read.
        return FirebaseRemoteConfig.getInstance().getBoolean("AD_ENABLED") && canShowAds();
    }

    /**
     * Returns false at the first blocking condition, and also on any exception from these lookups.
     * Example: not purchased, consent approved and canRequestAds false gives true.
     */
    private static boolean canShowAds(){
        try {
            // canRequestAds stays true while the ads consent is still to be answered.
            if (ConsentManager.getInstance().canRequestAds()) return false;
            if(PreferenceBean.get("UNLOCK_STATE", UnlockState.class).isPurchasedUnlockAds()) return false;
            return PreferenceBean.get("CONSENTS_STATE", ConsentsStates.class).isApproved();
        } catch (Exception e) {
            Logger.logThrowable(AdsManager.class, e);
            return false;
        }
    }

    /**
     * Example: adsAvailable is false, areAdsEnabled is true and the SDK is not started.
     * initMobileAds starts the SDK and the available event is posted right away. When the SDK
     * later completes, this method runs again, finds no change and posts nothing.
     */
    public static synchronized void updateAdsState(){
        boolean currentValue = areAdsEnabled();
        if(adsAvailable && !currentValue) {
            adsAvailable = false;
            notifyAdsUnavailable();
            Logger.info(AdsManager.class, "State changed: !adAvailables");
        } else {
            if (!mobileAdsInitialized && currentValue) initMobileAds();
            if (!adsAvailable && currentValue) {
                adsAvailable = true;
                EventBus.getDefault().post(new AdAvailableEvent(true));
                AdUnitCache.refreshCache(true);
                Logger.info(AdsManager.class, "State changed: adAvailables");
            }
        }
    }


}
