/*
 * Gates ad loading and display per screen: each call looks up the AdConfigService for the given
 * page and proceeds only if that configuration allows the ad type. Loading prepares the ad in
 * AdCache, and showing takes it from there. Banners go into the layout view with id
 * ad_view_container.
 */
package it.miteto.services;

import androidx.appcompat.app.AppCompatActivity;

import quaderix.commonmodule.services.admob.AdCache;
import quaderix.commonmodule.services.admob.AdTypeEnum;
import quaderix.commonmodule.services.admob.InterstitialAdUnitService;

import it.miteto.R;
import it.miteto.adconfig.AdConfigService;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;

public class LoadAdService {
    public static void loadAdIfPossible(AppCompatActivity context, PagesEnum pagesEnum, AdInfoEnum adInfoEnum) {
        AdConfigService adConfigService = AdConfigService.getAdConfiguration(pagesEnum);
        // Ad types other than banner and interstitial fall through and load nothing.
        if(adInfoEnum.adInfo.getAdTypeEnum().equals(AdTypeEnum.BANNER)){
            if(adConfigService.canShowBanner()){
                AdCache.initBanner(adInfoEnum.adInfo,context, R.id.ad_view_container, true);
            }
        }else if(adInfoEnum.adInfo.getAdTypeEnum().equals(AdTypeEnum.INTERSTITIAL)){
            if(adConfigService.canShowInterstitial()) {
                AdCache.initInterstitial(adInfoEnum.adInfo, context, true);
            }
        }
    }

    public static boolean showInterstitialIfPossible(AppCompatActivity context, PagesEnum pagesEnum, AdInfoEnum adInfoEnum, Runnable onHide) {
        AdConfigService adConfigService = AdConfigService.getAdConfiguration(pagesEnum);
        if(adConfigService.canShowInterstitial()){
            InterstitialAdUnitService interstitial = AdCache.getInterstitial(adInfoEnum.adInfo,context, true);
            // Returns false without showing anything when the cached interstitial is missing or
            // not loaded yet. Callers then have to continue on their own, because onHide will not
            // fire.
            if(interstitial != null && interstitial.isLoaded()){
                // The page configuration is notified through onInterstitialShow when the ad
                // appears. The activity is set to the current screen just before showing.
                interstitial.addOnShowListener(adConfigService::onInterstitialShow);
                if(onHide != null) interstitial.addOnHideListener(onHide);
                interstitial.setActivity(context);
                interstitial.showADS();
                return true;
            }
        }
        return false;
    }

    public static boolean showBannerIfPossible(AppCompatActivity context, PagesEnum pagesEnum, AdInfoEnum adInfoEnum) {
        AdConfigService adConfigService = AdConfigService.getAdConfiguration(pagesEnum);
        if(adConfigService.canShowBanner()) {
            // Unlike the interstitial path, there is no loaded check. True means the banner was
            // asked to show, not that an ad is visible.
            AdCache.getBanner(adInfoEnum.adInfo,context, R.id.ad_view_container, null, true).showADS();
            return true;
        }
        return false;
    }
}
