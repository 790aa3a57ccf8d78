/*
 * Shows an AdMob adaptive banner inside a caller-supplied FrameLayout. The constructor creates the
 * AdView, sets its unit id and size, and hides it. It starts the inherited initialize step only
 * when ads are enabled. loadAd attaches a listener that forwards load results to the base class,
 * and showAd moves the AdView into the container and reveals it. The container field and the shown
 * flag are shared between these steps.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdReadyCallback;
import app.ads.AdUnitConfig;
import app.ads.AdsManager;
import app.util.Logger;

/**
 * Gestisce l'annuncio banner di AdMob.
 */

public class BannerAdService extends AbstractAdUnitService<AdView> {
    //----------------------------------------------------------------------------------------------
    public BannerAdService(Activity activity, AdUnitConfig config, boolean showOnLoaded, AdReadyCallback adCallback, FrameLayout container) {
        // The AdView is created here and handed to the base class, so getAdObject returns this
        // same view for the whole life of the service.
        super(new AdView(activity), config, activity, showOnLoaded, adCallback);
        //----
        AdView ad = getAdObject();
        // The unit id is set right after construction, before initialize below can issue any load
        // request.
        ad.setAdUnitId(config.resolveString(activity));
        //----
        setContainer(container);
        // Hidden at start; with false only the AdView's visibility changes, and the container
        // keeps whatever state it had.
        setVisible(false);
        // When ads are disabled, initialize is skipped and the AdView stays hidden and empty.
        if(AdsManager.areAdsEnabled()) initialize();
    }
    //----------------------------------------------------------------------------------------------
    protected FrameLayout container;
    //----------------------------------------------------------------------------------------------
    private AdSize computeAdSize(View container) {
        // The screen metrics supply both the density and a fallback width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        //----
        float density = outMetrics.density;
        //----
        float width = container.getWidth();
        // A container that has not been laid out yet reports width 0, so the full screen width in
        // pixels is used instead.
        if(width == 0) width = outMetrics.widthPixels;
        //----
        int adWidth = (int) (width / density);
        // Pixels are converted to dp before asking for the adaptive size: a width of 1080 px at
        // density 2.75 gives 392 dp, because the cast drops the fraction.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    //----------------------------------------------------------------------------------------------
    public static void setLayoutVisible(boolean visible, FrameLayout container) {
        // GONE rather than INVISIBLE, so a hidden banner area takes no layout space; a null
        // container is ignored.
        final int v = visible ? View.VISIBLE : View.GONE;
        if (container != null) {
            container.setVisibility(v);
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void releaseAd() {
        Logger.debug(BannerAdService.class, "_destroyADS");
        // The AdView is hidden before it is destroyed; the container itself is left as it was.
        setVisible(false);
        //----
        AdView ad = getAdObject();
        ad.destroy();
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void showAd() {
        // Clears anything previously placed in the container, including an earlier copy of this
        // banner.
        container.removeAllViews();
        //----
        ViewGroup parent = ((ViewGroup)getAdObject().getParent());
        // An Android view can have only one parent, so the AdView is detached from any other
        // layout first; otherwise addView would throw.
        if(parent != null) parent.removeView(getAdObject());
        //----
        container.addView(getAdObject());
        // shown is read by the load-failure listener, which logs a failed reload of a banner that
        // is already on screen.
        shown = true;
        setLayoutVisible(true, this.container);
        // Both the container and the AdView are made visible, since setVisible(false) hid only the
        // AdView.
        getAdObject().setVisibility(View.VISIBLE);
        onShown();
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void loadAd(AdRequest adRequest) {
        AdView ad = getAdObject();
        // The listener is attached before loadAd so that no callback of this request is missed; it
        // is replaced on each load.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                String adLabel = adConfig.getLabel();
                Logger.debug(BannerAdService.class, "onAdClosed -> " + adLabel);
                notifyClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The failure is always reported to the base class; the extra warning only marks a
                // failure that happens after the banner was displayed.
                onLoadFailed(adError);
                if(shown) {
                    String adLabel = adConfig.getLabel();
                    Logger.warn(BannerAdService.class, "Era visualizzato ed ha tentato il ricaricamento " + adLabel);
                }
            }

            @Override
            public void onAdLoaded() {
                String adLabel = adConfig.getLabel();
                Logger.debug(BannerAdService.class, "Load ok per ->" + adLabel);
                // Success is forwarded to the base class; showing is not triggered directly from
                // here.
                onLoaded();
                //----
            }
        });
        //----
        ad.loadAd(adRequest);
    }
    //----------------------------------------------------------------------------------------------
    public void setContainer(FrameLayout container) {
        // The container is stored before the size is computed, so showAd uses this same layout.
        this.container = container;
        //----
        AdView ad = getAdObject();
        // The size is set only while the AdView has none, so the first container's width fixes the
        // banner size and later containers reuse it.
        if(ad.getAdSize() == null) ad.setAdSize(computeAdSize(container));
    }
    //----------------------------------------------------------------------------------------------
    public void setVisible(boolean visible) {
        // Showing makes the container visible and then defers to showIfReady; hiding touches only
        // the AdView and leaves the container's visibility unchanged.
        if(visible) {
            setLayoutVisible(visible, container);
            showIfReady();
        }
        //----
        else {
            getAdObject().setVisibility(View.GONE);
        }
    }
    //----------------------------------------------------------------------------------------------
}
