/*
 * Creates the three kinds of ad unit, logging the AdInfo description first. Interstitials and
 * banners are returned as AbstractAdUnitService, so callers such as AdCache cast them back, while
 * app-open units keep their concrete type.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.widget.FrameLayout;

import quaderix.commonmodule.services.LogService;

public class AdUnitFactory {


    /**
     * Each unit's constructor starts initialization itself when AdService reports ads available.
     */
    public static AbstractAdUnitService createInterstitial(Activity activity, AdInfo adInfo, boolean isReusable, IAdListener customAdListener) {
        String descrizione = adInfo.getDescriptionForLog();
        LogService.v(AdUnitFactory.class, "createInterstitial " + descrizione);
        return new InterstitialAdUnitService(activity, adInfo, isReusable, customAdListener);
    }

    /**
     * Passes customAdListener before container, which is the order the banner constructor takes
     * them.
     */
    public static AbstractAdUnitService createAdaptiveBanner(Activity activity, AdInfo adInfo, boolean isReusable, FrameLayout container, IAdListener customAdListener) {
        String descrizione = adInfo.getDescriptionForLog();
        LogService.v(AdUnitFactory.class, "createAdaptiveBanner " + descrizione);
        return new BannerAdUnitService(activity, adInfo, isReusable, customAdListener, container);
    }

    public static AppOpenAdUnitService createAppOpenAd(Activity activity, AdInfo adInfo, boolean isReusable, IAdListener customAdListener) {
        String descrizione = adInfo.getDescriptionForLog();
        LogService.v(AdUnitFactory.class, "createAppOpenAd " + descrizione);
        return new AppOpenAdUnitService(activity, adInfo, isReusable, customAdListener);
    }
}
