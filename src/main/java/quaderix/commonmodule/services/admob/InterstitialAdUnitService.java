/*
 * Wraps a full-screen interstitial ad. The unit starts with no ad object. loadADS requests one,
 * and its success callback stores the ad and notifies both the base class and the custom listener.
 * _showADS then shows the ad with a FullScreenContentCallback that forwards show and dismiss
 * events. That callback also records the last global interstitial show in the preference service.
 * AdCache replaces a unit once its isShown() reports true.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.util.Log;

import quaderix.commonmodule.AurumFactory;
import quaderix.commonmodule.services.LogService;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdUnitService extends AbstractAdUnitService<InterstitialAd> {


    public InterstitialAdUnitService(Activity activity, AdInfo ai, boolean isReusable, IAdListener adListener) {
        super(null, ai, activity, isReusable, adListener);

        if (AdService.isAdAvailable())
            initializeAds();
    }


    /**
     * Sets used and registers the callback before show(), so this display's events are delivered.
     * The global record is written only when the SDK confirms the ad was shown, not at the show()
     * call.
     */
    @Override
    protected void _showADS() {

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        onHide();
                        if (customAdListener != null)
                            customAdListener.onHide();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("dd", "");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        onShow();
                        if (customAdListener != null)
                            customAdListener.onShow();

                        AurumFactory.preferenceService.setLastGlobalInterstitialShow();

                    }
                };
        used = true;
        getAdUnit().setFullScreenContentCallback(fullScreenContentCallback);
        getAdUnit().show(activity);

    }

    @Override
    protected void loadADS(AdRequest adRequest) {
        // A load failure is only logged. The ad object stays unset and no listener is told.
        InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                InterstitialAdUnitService.this.adUnit = interstitialAd;
                onLoad();
                if (customAdListener != null)
                    customAdListener.onLoad();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String message = loadAdError.toString();
                LogService.e(InterstitialAdUnitService.class, "LoadAdError " + message);
            }
        };


        String descrizione = adInfo.getDescriptionForLog();
        LogService.v(getClass(), "loadADS " + descrizione);

        InterstitialAd.load(activity, adInfo.getAdId(activity), adRequest, adLoadCallback);
    }

    /**
     * Visibility and destruction have no effect for this full-screen type.
     */
    public void setVisibility(boolean value) {

    }

    @Override
    protected void _destroyADS() {
    }

}
