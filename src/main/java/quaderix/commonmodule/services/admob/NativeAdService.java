/*
 * Loads an AdMob native ad and displays it in a caller-supplied TemplateView, optionally together
 * with a second container view. loadAd builds an AdLoader: its native-ad callback stores the ad in
 * nativeAd, and its listener forwards success or failure to the base class. showAd then styles the
 * template, binds the stored ad and marks it shown. setViewsVisible always switches the template
 * and the container together.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.ads.AdReadyCallback;
import app.ads.AdUnitConfig;
import app.ads.AdsManager;
import quaderix.commonmodule.application.AurumApplication;
import app.util.Logger;

public class NativeAdService extends AbstractAdUnitService<TemplateView> {
    //----------------------------------------------------------------------------------------------
    private NativeAd nativeAd;
    /**
     * Optional view shown and hidden along with the template; null until setViews is called.
     */
    private View secondaryView;
    //----------------------------------------------------------------------------------------------
    public NativeAdService(Activity activity, AdUnitConfig config, boolean showOnLoaded, AdReadyCallback adCallback, TemplateView adView) {
        // The template view is supplied by the caller and becomes the base class's ad object.
        super(adView, config, activity, showOnLoaded, adCallback);
        // Runs before setViews, so only the template is hidden here; secondaryView is still null.
        setVisible(false);
        if(AdsManager.areAdsEnabled()) initialize();
    }
    //----------------------------------------------------------------------------------------------
    private void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
    //----------------------------------------------------------------------------------------------
    private void bindNativeAd(NativeAd nativeAd) {
        // Default styles are applied to the template before the ad is bound to it.
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        //----
        TemplateView ad = getAdObject();
        ad.setStyles(styles);
        ad.setNativeAd(nativeAd);
    }
    //----------------------------------------------------------------------------------------------
    public static void setViewsVisible(boolean visible, View container, View ad) {
        // Both views get the same state, and GONE takes them out of the layout; either view may be
        // null and is then skipped.
        final int v = visible ? View.VISIBLE : View.GONE;
        if (container != null) {
            container.setVisibility(v);
        }
        if (ad != null) {
            ad.setVisibility(v);
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void releaseAd() {
        Logger.debug(NativeAdService.class, "_destroyADS");
        // Both views are hidden before the template's native ad is destroyed; the nativeAd field
        // itself is not cleared here.
        setVisible(false);
        //----
        TemplateView ad = getAdObject();
        ad.destroyNativeAd();
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void showAd() {
        // Without a loaded ad nothing happens: shown stays false and onShown is not called.
        if(nativeAd != null){
            Logger.debug(NativeAdService.class, "_showADS");
            // The views become visible first, and then the stored ad is bound into the template.
            setVisible(true);
            bindNativeAd(nativeAd);
            shown = true;
            onShown();
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void loadAd(AdRequest adRequest) {
        Logger.debug(NativeAdService.class, "loadADS");
        // The loader uses the application context and the unit id resolved from the activity.
        AdLoader adLoader = new AdLoader.Builder(AurumApplication.getContext(), adConfig.resolveString(activity))
                .forNativeAd(this::setNativeAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        onLoadFailed(adError);
                    }

                    @Override
                    public void onAdLoaded() {
                        String adLabel = adConfig.getLabel();
                        Logger.debug(NativeAdService.class, "Load ok per ->" + adLabel);
                        //----
                        onLoaded();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        //----
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    //----------------------------------------------------------------------------------------------
    public void setViews(TemplateView adView, View container) {
        // Replaces the ad object used by showAd and releaseAd, so later binds and visibility
        // changes target the new template.
        adObject = adView;
        secondaryView = container;
    }
    //----------------------------------------------------------------------------------------------
    public void setVisible(boolean visible) {
        // Acts on both the secondary container and the current template.
        setViewsVisible(visible, secondaryView, getAdObject());
    }
    //----------------------------------------------------------------------------------------------
}
