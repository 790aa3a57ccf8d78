/*
 * Loads and shows an AdMob full-screen interstitial. No ad object exists at construction: the base
 * class gets null. loadAd fetches an ad by unit id and stores the returned InterstitialAd in
 * adObject, and showAd then presents it over the activity. Show and dismiss events are forwarded
 * to the base class through onShown and notifyClosed.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.AdReadyCallback;
import app.ads.AdUnitConfig;
import app.ads.AdsManager;
import quaderix.commonmodule.AurumFactory;
import app.util.Logger;

/**
 * Gestisce l'annuncio interstiziale di AdMob.
 */

public class InterstitialAdService extends AbstractAdUnitService<InterstitialAd>  {
    //----------------------------------------------------------------------------------------------
    public InterstitialAdService(Activity activity, AdUnitConfig config, boolean showOnLoaded, AdReadyCallback adCallback) {
        // null because an InterstitialAd is obtained only from a successful load; getAdObject
        // stays null until onAdLoaded runs.
        super(null, config, activity, showOnLoaded, adCallback);
        if(AdsManager.areAdsEnabled()) initialize();
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void releaseAd() {

    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void showAd() {
        // A new callback is built for each show and wires the full-screen events of this
        // particular ad.
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal is the point at which the base class is told that the interstitial
                // closed.
                notifyClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e("dd","");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                onShown();
                // The time of the last full-screen ad is kept for the whole app.
                AurumFactory.preferenceService.setLastGlobalInterstitialShow();
            }
        };

        // Assign fullscreen callback and show it to the user.
        shown = true;
        // The callback is set before show so that the show and dismiss events of this display
        // reach it. show needs a loaded ad, since adObject is null before the first successful
        // load.
        getAdObject().setFullScreenContentCallback(fullScreenContentCallback);
        getAdObject().show(activity);

    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void loadAd(AdRequest adRequest) {
        InterstitialAdLoadCallback loadingListener = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                onLoadFailed(adError);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                String adLabel = adConfig.getLabel();
                Logger.debug(InterstitialAdService.class, "Load ok per ->" + adLabel);

                //----
                adObject = interstitialAd;
                //----
                onLoaded();
            }
        };
        // The unit id is resolved from the config on each load; the result arrives asynchronously
        // in the callback above.
        InterstitialAd.load(activity, adConfig.resolveString(activity), adRequest, loadingListener);
    }

}
