/*
 * Wraps a full-screen app-open ad. The unit starts with no ad object. loadADS requests one, and
 * its success callback stores the ad and calls onLoad. _showADS can then attach a
 * FullScreenContentCallback and show the ad over the activity. Show and dismiss events go to the
 * base onShow and onHide and to the optional custom listener.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdUnitService extends AbstractAdUnitService<AppOpenAd> {


    public AppOpenAdUnitService(Activity activity, AdInfo ai, boolean isReusable, IAdListener adListener) {
        super(null, ai, activity, isReusable, adListener);

        if (AdService.isAdAvailable())
            initializeAds();
    }

    /**
     * Marks the unit used and registers the callback before show(), so this display's show and
     * dismiss events are delivered. It works on the ad object that the load callback assigned.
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
                    }
                };
        used = true;
        getAdUnit().setFullScreenContentCallback(fullScreenContentCallback);
        getAdUnit().show(activity);

    }

    @Override
    protected void loadADS(AdRequest adRequest) {


        // On success only the base onLoad runs, because customAdListener is told only about show
        // and hide. A load failure is only logged, which leaves the ad object unset.
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenAdUnitService.this.adUnit = ad;
                        onLoad();

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        String message = loadAdError.toString();
                        Log.e("AppOpenErr", message);

                    }
                };
        // 1 is the portrait orientation (AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT).
        AppOpenAd.load(
                activity, adInfo.getAdId(activity), adRequest,
                1, loadCallback);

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
