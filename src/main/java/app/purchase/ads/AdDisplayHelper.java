/*
 * Decides, per page, which ad to load or show, and toggles the views that hold them. Public entry
 * points first check AdsManager.areAdsEnabled(). They then ask the page's PageAdManager whether a
 * banner or interstitial is allowed. Only then do they go through AdUnitCache to create or fetch
 * an ad unit bound to a fixed view id (ad_view_container, my_template, container_banner_nativo).
 * The refresh methods hide both banner kinds before choosing one: the native banner when the page
 * config is NATIVE_BANNER and an id is given, otherwise the adaptive one.
 */
package app.purchase.ads;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdsManager;

import ads.config.PageAdManager;

import quaderix.commonmodule.services.admob.AbstractAdUnitService;
import quaderix.commonmodule.services.admob.AdTypeEnum;
import quaderix.commonmodule.services.admob.AdUnitCache;
import quaderix.commonmodule.services.admob.BannerAdService;
import quaderix.commonmodule.services.admob.NativeAdService;

import it.miteto.R;
import it.miteto.adconfig.BannerTypeEnum;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;

import app.util.Logger;

/**
 * Holds only static members and no state, so every call reads the page configuration afresh from
 * PageAdManager.
 */
public abstract class AdDisplayHelper {

    // Checks whether native banner is enabled for the page
    private static boolean isNativeBannerEnabled(PagesEnum page, AdInfoEnum adInfo) {
        return isNativeBannerType(page) && adInfo != null;
    }

    // Checks whether adaptive banner is enabled for the page
    private static boolean isAdaptiveBannerEnabled(PagesEnum page, AdInfoEnum adInfo) {
        return isAdaptiveBannerType(page) && adInfo != null;
    }

    // Checks whether page configuration uses native banner
    private static boolean isNativeBannerType(PagesEnum page) {
        // Looks up the page configuration on every call; any banner type other than NATIVE_BANNER,
        // ADAPTIVE_BANNER included, yields false.
        return PageAdManager.getAdConfiguration(page).getPageConfig().banner.bannerType
                .equals(BannerTypeEnum.NATIVE_BANNER);
    }

    // Checks whether page configuration uses adaptive banner
    private static boolean isAdaptiveBannerType(PagesEnum page) {
        return PageAdManager.getAdConfiguration(page).getPageConfig().banner.bannerType
                .equals(BannerTypeEnum.ADAPTIVE_BANNER);
    }

    // Invoked after interstitial ad is shown
    private static void notifyInterstitialShown(PageAdManager adConfiguration) {
        adConfiguration.onInterstitialShow();
    }

    // Loads and shows basic ad in configured container
    public static void showAd(AppCompatActivity activity, PagesEnum page, AdInfoEnum adInfo) {
        // With ads disabled nothing is loaded, whatever the page policy allows.
        if(!AdsManager.areAdsEnabled())
            return;

        PageAdManager adConfiguration = PageAdManager.getAdConfiguration(page);

        // adInfo must be non-null, since its inner adInfo is read before any check; an ad type
        // other than BANNER, INTERSTITIAL or BANNER_NATIVO loads nothing, and each branch also
        // needs the page policy to allow that kind of ad.
        if (adInfo.adInfo.getAdType().equals(AdTypeEnum.BANNER)) {
            if (adConfiguration.canShowBanner())
                AdUnitCache.createBanner(adInfo.adInfo, activity, R.id.ad_view_container, true);
        } else if (adInfo.adInfo.getAdType().equals(AdTypeEnum.INTERSTITIAL)) {
            // Interstitials go through createNativeAd with no view id, unlike the two banner
            // branches, which bind to ad_view_container or my_template.
            if (adConfiguration.canShowInterstitial())
                AdUnitCache.createNativeAd(adInfo.adInfo, activity, true);
        } else if (adInfo.adInfo.getAdType().equals(AdTypeEnum.BANNER_NATIVO)) {
            if (adConfiguration.canShowBanner())
                AdUnitCache.createNativeTemplate(adInfo.adInfo, activity, R.id.my_template, true);
        }
    }

    // Initializes native and adaptive ad slots when enabled
    public static void showAds(AppCompatActivity activity, PagesEnum page, AdInfoEnum adaptiveAdId, AdInfoEnum nativeAdId,
                               boolean forceShowEvenIfLowPriority) {
        if(!AdsManager.areAdsEnabled())
            return;

        // A slot is shown when the page's banner type matches it and its id is non-null, or, with
        // forceShowEvenIfLowPriority, whenever its id is non-null. Example: page type
        // ADAPTIVE_BANNER with both ids set loads both ads when force is true, but only the
        // adaptive one when force is false.
        if (isNativeBannerEnabled(page, nativeAdId) || (forceShowEvenIfLowPriority && nativeAdId != null))
            showAd(activity,page,nativeAdId);

        if (isAdaptiveBannerEnabled(page, adaptiveAdId) || (forceShowEvenIfLowPriority && adaptiveAdId != null))
            showAd(activity, page, adaptiveAdId);
    }

    // Controls visibility of native banner views
    public static void setNativeBannerVisible(AppCompatActivity activity, boolean visible) {
        // The outer native container and the template view are handed to NativeAdService together,
        // so they are shown or hidden as a pair.
        NativeAdService.setViewsVisible(visible, activity.findViewById(R.id.container_banner_nativo), activity.findViewById(R.id.my_template));
    }

    // Controls visibility of adaptive banner view
    public static void setBannerVisible(AppCompatActivity activity, boolean visible) {
        View adaptiveBanner= activity.findViewById(R.id.myAdBanner);
        int visibility= visible ? View.VISIBLE : View.GONE;
        // Layouts without myAdBanner are skipped rather than failing; false maps to GONE, so a
        // hidden banner takes no space.
        if (adaptiveBanner != null)
            adaptiveBanner.setVisibility(visibility);
    }

    // Controls visibility of common banner container
    public static void setAdViewContainerVisible(AppCompatActivity activity, boolean visible) {
        // The view is cast to FrameLayout, so ad_view_container must be a FrameLayout in the
        // activity's layout.
        BannerAdService.setLayoutVisible(visible, (FrameLayout) activity.findViewById(R.id.ad_view_container));
    }

    // Hides banners, then shows a cached or new banner for the page
    public static void refreshBannersIfPossible(AppCompatActivity activity, PagesEnum page, AdInfoEnum adaptiveAdId, AdInfoEnum nativeAdId) {
        // Both banner kinds are hidden first, so they stay hidden when ads are disabled or when
        // neither branch below applies.
        setNativeBannerVisible(activity, false);
        setBannerVisible(activity, false);
        if (AdsManager.areAdsEnabled()) {
            // When the native banner is not enabled, this falls back to the adaptive banner; a null
            // adaptive id shows none.
            if (isNativeBannerEnabled(page, nativeAdId)) {
                // Unlike refreshBanners, this path first tries a cached ad that is already loaded,
                // through tryShowBanner, before falling back to the get-or-create path.
                showNativeBannerIfPossible(activity, page, nativeAdId);
            } else if (adaptiveAdId != null) {
                showBannerIfPossible(activity, page, adaptiveAdId);
            }
        }
    }

    // Forces hide+show refresh on visible banners
    public static void refreshBanners(AppCompatActivity activity, PagesEnum page, AdInfoEnum adaptiveAdId, AdInfoEnum nativeAdId) {
        setNativeBannerVisible(activity, false);
        setBannerVisible(activity, false);
        if (AdsManager.areAdsEnabled()) {
            if (isNativeBannerEnabled(page, nativeAdId)) {
                // Same hide-then-choose order as refreshBannersIfPossible, but it goes straight to
                // get-or-create without first looking for a loaded cached ad.
                showNativeBanner(activity, page, nativeAdId);
            } else if (adaptiveAdId != null) {
                showBanner(activity, page, adaptiveAdId);
            }
        }
    }

    // Shows native banner only when allowed by page policy
    private static void showNativeBannerIfPossible(AppCompatActivity activity, PagesEnum page, AdInfoEnum adInfo) {
        Logger.debug(AdDisplayHelper.class, "showBannerNativoIfPossible");
        PageAdManager adConfiguration = PageAdManager.getAdConfiguration(page);

        // Short-circuit: when the page forbids banners, tryShowBanner is skipped and
        // showNativeBanner rechecks the policy and does nothing. When banners are allowed and a
        // loaded ad is found, it is shown and nothing else runs. Otherwise showNativeBanner
        // fetches or creates the template unit. tryShowBanner picks the view by adInfo's ad type,
        // so a BANNER id here goes to ad_view_container.
        if (!adConfiguration.canShowBanner() || !tryShowBanner(activity, adInfo))
            showNativeBanner(activity, page, adInfo);
    }

    // Forces native banner display path
    private static void showNativeBanner(AppCompatActivity activity, PagesEnum page, AdInfoEnum adInfoEnum) {
        PageAdManager adConfigurationNative = PageAdManager.getAdConfiguration(page);
        if (adConfigurationNative.canShowBanner()) {
            // Binds the unit to both the template view and its outer native container before
            // asking it to show once ready.
            AbstractAdUnitService adUnitService = AdUnitCache.getOrCreateNativeTemplate(adInfoEnum.adInfo, activity, R.id.my_template, R.id.container_banner_nativo, null, true);
            adUnitService.showIfReady();
        }
    }

    // Shows interstitial when page allows
    public static boolean showInterstitialIfPossible(AppCompatActivity activity, PagesEnum page, AdInfoEnum adInfo, Runnable sequentialAction) {
        // Returns true only when ads are enabled, the page allows an interstitial and a loaded ad
        // was shown; in every other case sequentialAction is never attached, so on false the
        // caller must run it itself.
        boolean adShown = false;
        if(!AdsManager.areAdsEnabled())
            return false;

        PageAdManager adConfiguration = PageAdManager.getAdConfiguration(page);

        if (adConfiguration.canShowInterstitial()) {
            adShown = showInterstitial(activity, adInfo, sequentialAction, adConfiguration);
        }

        return adShown;
    }

    // Shows adaptive banner only when allowed by page policy
    private static void showBannerIfPossible(AppCompatActivity activity, PagesEnum page, AdInfoEnum adInfo) {
        if(!AdsManager.areAdsEnabled())
            return;

        Logger.debug(AdDisplayHelper.class, "showBannerIfPossible");
        PageAdManager adConfiguration = PageAdManager.getAdConfiguration(page);
        // Same short-circuit as showNativeBannerIfPossible: a loaded cached ad is shown directly,
        // otherwise showBanner gets or creates the banner unit for ad_view_container.
        if (!adConfiguration.canShowBanner() || !tryShowBanner(activity, adInfo))
            showBanner(activity, page, adInfo);
    }

    // Forces adaptive banner display path
    private static void showBanner(AppCompatActivity activity, PagesEnum page, AdInfoEnum adInfo) {
        if(!AdsManager.areAdsEnabled())
            return;

        PageAdManager adConfiguration = PageAdManager.getAdConfiguration(page);
        if (adConfiguration.canShowBanner()) {
            AbstractAdUnitService adUnitService = AdUnitCache.getOrCreateBanner(adInfo.adInfo, activity, R.id.ad_view_container, null, true);
            adUnitService.showIfReady();
        }

    }

    // Attempts to show cached banner ad (native or adaptive)
    private static boolean tryShowBanner(AppCompatActivity activity, AdInfoEnum adInfo) {
        AbstractAdUnitService ad;
        // BANNER ids bind to ad_view_container; every other type, BANNER_NATIVO included, binds to
        // the native template and its container.
        if (adInfo.adInfo.getAdType().equals(AdTypeEnum.BANNER))
            ad = AdUnitCache.getOrCreateBanner(adInfo.adInfo, activity, R.id.ad_view_container, null, true);
        else
            ad = AdUnitCache.getOrCreateNativeTemplate(adInfo.adInfo, activity, R.id.my_template, R.id.container_banner_nativo, null, true);

        // A missing or not yet loaded unit returns false without calling showIfReady, which sends
        // the caller to its fallback path.
        if (ad == null || !ad.isLoaded())
            return false;

        ad.showIfReady();
        return true;
    }

    // Attempts to show cached interstitial ad and attaches callbacks
    private static boolean showInterstitial(AppCompatActivity activity, AdInfoEnum adInfo, Runnable sequentialAction, PageAdManager adConfiguration) {
        // Uses the same native-ad cache entry that showAd creates for INTERSTITIAL ids.
        AbstractAdUnitService ad = AdUnitCache.getOrCreateNativeAd(adInfo.adInfo, activity, true);

        if(ad==null || !ad.isLoaded())
            return false;

        // Listeners are added only once the ad is loaded; the show listener reports back to this
        // page's PageAdManager through onInterstitialShow.
        ad.addShowListener(() -> notifyInterstitialShown(adConfiguration));

        // sequentialAction is tied to close, not show, so work queued after the interstitial waits
        // until the ad is dismissed.
        if(sequentialAction!=null)
            ad.addCloseListener(sequentialAction);

        // The caller's activity is set on the cached unit before showIfReady is called.
        ad.setActivity(activity);
        ad.showIfReady();
        return true;
    }

}
