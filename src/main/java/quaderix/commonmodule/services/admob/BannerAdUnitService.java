/*
 * Wraps an AdView that is shown inside a FrameLayout supplied by the caller. Construction hides
 * the view and, when ads are available, starts initialization. loadADS attaches an AdListener that
 * forwards load, close and failure events. _showADS moves the view into the current container and
 * makes it visible, and _destroyADS hides and destroys it. The container can be swapped at any
 * time, but the ad size stays as set from the first one.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdUnitService extends AbstractAdUnitService<AdView> {

    protected FrameLayout bannerContainer;

    /**
     * Wraps an AdView built elsewhere. No container is set here, so setContainer has to run before
     * _showADS, which uses bannerContainer.
     */
    public BannerAdUnitService(AdView adUnit, AdInfo ai, Activity activity, boolean isReusable, IAdListener adListener) {
        super(adUnit, ai, activity, isReusable, adListener);
        setVisibility(false);
        if (AdService.isAdAvailable())
            initializeAds();
    }

    /**
     * Creates the AdView, resolves its unit id from AdInfo and sizes it from the container, all
     * before initialization can start a load.
     */
    public BannerAdUnitService(Activity activity, AdInfo ai, boolean isReusable, IAdListener adListener, FrameLayout container) {
        super(new AdView(activity), ai, activity, isReusable, adListener);
        AdView adUnit = getAdUnit();
        adUnit.setAdUnitId(ai.getAdId(activity));
        setContainer(container);
        setVisibility(false);
        if (AdService.isAdAvailable())
            initializeAds();
    }


    /**
     * The size is set only while the AdView has none, so each later container reuses the first
     * computed size.
     */
    public void setContainer(FrameLayout container) {
        bannerContainer = container;
        AdView adView = getAdUnit();
        if (adView.getAdSize() == null)
            adView.setAdSize(getAdSize(container));
    }

    public FrameLayout getContainer() {
        return bannerContainer;
    }

    @Override
    protected void _destroyADS() {
        setVisibility(false);
        AdView adView = getAdUnit();
        adView.destroy();

    }

    /**
     * Empties the container and detaches the view from any previous parent. Android lets a view
     * have only one parent, and addView fails if it already has one.
     */
    @Override
    protected void _showADS() {
        bannerContainer.removeAllViews();

        // Detach the ad view from its current parent, if any
        ViewParent viewParent = getAdUnit().getParent();
        if (viewParent != null)
            ((ViewGroup) viewParent).removeView(getAdUnit());

        bannerContainer.addView(getAdUnit());
        used = true;
        getAdUnit().setVisibility(View.VISIBLE);
        onShow();
        if (customAdListener != null)
            customAdListener.onShow();
    }


    public void setVisibility(boolean value) {
        if (value)
            showADS();
        else
            getAdUnit().setVisibility(View.GONE);
    }

    /**
     * Attaches the listener, then asks the AdView to load the request.
     */
    @Override
    protected void loadADS(AdRequest adRequest) {
        // A failed load reaches only the custom listener's onError, and the base class gets no
        // call for it.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoad();
                if (customAdListener != null)
                    customAdListener.onLoad();
            }

            @Override
            public void onAdClosed() {
                onHide();
                if (customAdListener != null)
                    customAdListener.onHide();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (customAdListener != null)
                    customAdListener.onError();

                String message = loadAdError.toString();
                Log.e("LoadAdError", message);

            }
        };

        AdView adView = getAdUnit();
        adView.setAdListener(adListener);
        adView.loadAd(adRequest);
    }

    /**
     * Converts pixels to dp for the adaptive size. For example, a container not yet laid out has
     * width 0, so a 1080 px screen at density 2.625 gives 1080 / 2.625 = 411.4, truncated to 411
     * dp.
     */
    private AdSize getAdSize(View adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, the screen width is used.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
