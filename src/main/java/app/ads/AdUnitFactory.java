/*
 * Static helpers that turn an AdUnitConfig, a back-button flag and a ready callback into a
 * concrete ad service, adding the view that format renders into: a FrameLayout for banners, a
 * TemplateView for native ads and none for interstitials. The class is abstract only to hold these
 * methods, and each call builds a new service without keeping a reference to it.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import quaderix.commonmodule.services.admob.AbstractAdUnitService;
import quaderix.commonmodule.services.admob.BannerAdService;
import quaderix.commonmodule.services.admob.InterstitialAdService;
import quaderix.commonmodule.services.admob.NativeAdService;

import com.google.android.ads.nativetemplates.TemplateView;

public abstract class AdUnitFactory {

    /**
     * The service constructors take the ready callback before the view, the reverse of the order
     * of these factory parameters.
     */
    public static AbstractAdUnitService createBannerAdUnit(Activity activity, AdUnitConfig adUnitConfig, boolean useBackButtonCallback, FrameLayout adView, AdReadyCallback onReadyCallback){
        return new BannerAdService(activity, adUnitConfig, useBackButtonCallback, onReadyCallback, adView);
    }

    public static InterstitialAdService createInterstitialAdUnit(Activity activity, AdUnitConfig adUnitConfig, boolean useBackButtonCallback, AdReadyCallback onReadyCallback){
        return new InterstitialAdService(activity, adUnitConfig, useBackButtonCallback, onReadyCallback);
    }

    public static AbstractAdUnitService createRewardedAdUnit(Activity activity, AdUnitConfig adUnitConfig, boolean useBackButtonCallback, AdReadyCallback onReadyCallback){
        return new InterstitialAdService(activity, adUnitConfig, useBackButtonCallback, onReadyCallback);
    }

    public static AbstractAdUnitService createNativeAdUnit(Activity activity, AdUnitConfig adUnitConfig, boolean useBackButtonCallback, TemplateView templateView, AdReadyCallback onReadyCallback){
        return new NativeAdService(activity, adUnitConfig, useBackButtonCallback, onReadyCallback, templateView);
    }


}
