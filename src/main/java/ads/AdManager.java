/*
 * Manages one self-served interstitial dialog and one image banner described by the remote
 * AdConfig, along with per-ad counters kept in preferences. loadBanner and loadInterstitial fetch
 * the config, drop images that are stale or no longer due, and decode missing images on a
 * background task. showBanner and showInterstitial then display whatever is ready and bump the
 * counters. The loading flag, adConfig and both bitmaps are shared between these paths, and a show
 * call returns false while a load is in flight. A click marks the ad's id as clicked, and every
 * later load for that id then clears everything.
 */
package ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import admodel.AdConfig;
import admodel.AdSettings;
import app.ads.AdsManager;
import miteto.core.AppPreferences;
import miteto.core.BackgroundTaskRunner;
import app.helpers.ImageUtils;
import it.miteto.R;
import app.util.Logger;
import app.util2.DialogUtils;
import app.util2.Prefs;
import app.util2.StringUtils;

import java.util.LinkedHashSet;

public class AdManager {

    private static AdManager instance;


    /**
     * Preference key under which saveStates writes the serialized AdState list and loadStates
     * reads it back.
     */
    private final String stateKey = "xadl";

    private Bitmap interstitialBitmap;
    private Bitmap bannerBitmap;

    /**
     * Set from the moment loadAds commits to a load until the background task reports success or
     * failure. While it is set, further loads return at once and both show methods refuse.
     */
    private Boolean loading = false;
    /**
     * Config whose bitmaps are held. It is null after clearAds and is replaced only by loadAds,
     * just before a background decode is scheduled.
     */
    private AdConfig adConfig;

    /**
     * Holds one AdState per ad id in insertion order. It is restored in the constructor and
     * rewritten whole by saveStates after each change.
     */
    private LinkedHashSet<AdState> adStates;


    private void onInterstitialImageClick(Activity context, AlertDialog dialog, View v) {
        recordClick(context, adConfig.getInterstitial().getClickUrl(), "i");
        dialog.dismiss();
    }

    /**
     * The two flags name the requested kinds; the public wrappers pass exactly one of them as
     * true.
     */
    private synchronized void loadAds(Activity activity, boolean interstitial, boolean banner) {

        Logger.debug(AdManager.class, "load");

        try {

            // Checked before loading is set, so this early return needs no reset.
            if (!AdsManager.areAdsEnabled()) return;

            if (loading) {
                return;
            }
            loading = true;


            // Fetched on the calling thread. A null config means there is nothing to show, so any
            // held images are dropped.
            AdConfig newConfig = new AdConfigLoader().loadConfig();

            if (newConfig == null) {

                clearAds();
                loading = false;
                return;
            }

            // Guarantees an AdState exists for this id, so isClicked, recordClick and the show
            // methods can dereference findState's result.
            addState(newConfig.getId());

            // Once this id has been clicked it is never shown again, even if the config is
            // unchanged.
            if (isClicked(newConfig.getId())) {
                clearAds();
                loading = false;
                return;
            }


            // A config that is not equal to the current one invalidates images decoded from the
            // old one's URLs.
            if ((adConfig == null) || (!newConfig.equals(adConfig))) {

                clearAds();

            }


            boolean interstitialEnabled = newConfig.isInterstitialEnabled();
            boolean bannerEnabled = newConfig.isBannerEnabled();

            // Even under an equal config, a held image that is now disabled, or not due for the
            // current app-open count, is freed.
            if (interstitialBitmap != null) {
                if ((!interstitialEnabled) || (!shouldShow(newConfig.getInterstitial()))) {
                    recycleInterstitial();
                }
            }
            if (bannerBitmap != null) {
                if ((!bannerEnabled) || (!shouldShow(newConfig.getBanner()))) {
                    recycleBanner();
                }
            }

            // Nothing needs decoding when every requested kind already has a bitmap. For example,
            // loadBanner (interstitial false, banner true) with a banner kept from an equal config
            // returns here and leaves adConfig as it was.
            if (((!interstitial) || (interstitialBitmap != null)) && (((!banner) || (bannerBitmap != null)))) {
                loading = false;
                return;
            }


            // Set before scheduling because prepareAds reads the image URLs and enabled flags from
            // this field.
            adConfig = newConfig;


            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


            // The screen size in pixels bounds the decoded image sizes in prepareAds.
            final int maxWidth = metrics.widthPixels;
            final int maxHeight = metrics.heightPixels;

            BackgroundTaskRunner backgroundTaskRunner = new BackgroundTaskRunner();
            // Once scheduled, loading is cleared only by onLoaded or onFailed.
            backgroundTaskRunner.runInBackground(
                    () -> prepareAds(interstitial, newConfig, maxWidth, maxHeight, banner),
                    () -> onLoaded(), () -> onFailed());


        } catch (Exception e) {
            // A failure before scheduling resets loading so a later call can try again.
            Logger.logThrowable(getClass(), e);
            loading = false;
        }

    }

    // States are stored as one string, separated by apostrophes.
    private void saveStates() {
        // The apostrophe goes only between entries, so a single state is written without a
        // separator and an empty set is written as an empty string.
        StringBuffer buffer = new StringBuffer();
        for (AdState adState : adStates) {
            if (buffer.length() > 0) {
                buffer.append("'");
            }
            buffer.append(adState.toString());
        }
        AppPreferences.getInstance().saveOrUpdate(stateKey, buffer.toString());
    }

    /**
     * Only adds a state; an existing one keeps its counters and clicked flag.
     */
    private void addState(String adId) {
        AdState state = findState(adId);
        if (state == null) {
            AdState newState = new AdState();
            newState.adId = adId;
            adStates.add(newState);
        }
    }

    /**
     * Needs adConfig set and its state present. The clicked flag is saved before the store page
     * opens, and the logged event carries "i" or "b" as the source.
     */
    private void recordClick(Activity activity, String url, String ad) {
        findState(adConfig.getId()).clicked = true;
        saveStates();
        DialogUtils.openPlayStore(activity, adConfig.getTarget(), url);
        Bundle bundle = new Bundle();
        bundle.putString("madc_from", ad);
        Prefs.logEvent("madc_click", bundle);
    }

    /**
     * Due when the app-open count has reached minCount and is either below the interval or a
     * multiple of it. With minCount 3 and interval 5: count 2 gives false, 4 gives true, 7 gives
     * false and 10 gives true. An interval of zero makes the modulo throw ArithmeticException.
     */
    private boolean shouldShow(AdSettings adSettings) {
        long v = AppPreferences.getInstance().getCountOpenApp();
        if (v < adSettings.getMinCount()) return false;
        return ((v % adSettings.getInterval() == 0) || (v < adSettings.getInterval()));
    }

    /**
     * A failing recycle() is ignored, and the reference is nulled either way, so later checks
     * treat the banner as absent.
     */
    private void recycleBanner() {
        if (bannerBitmap != null) {
            try {
                bannerBitmap.recycle();
            } catch (Exception ex) {
            }
            bannerBitmap = null;
        }
    }

    /**
     * The interstitial follows the same rule as the banner: the field is nulled even if recycle()
     * throws.
     */
    private void recycleInterstitial() {
        if (interstitialBitmap != null) {
            try {
                interstitialBitmap.recycle();
            } catch (Exception ex) {
            }
            interstitialBitmap = null;
        }

    }

    /**
     * Leaves adStates untouched, so counters and clicked flags outlive a cleared config.
     */
    private void clearAds() {

        recycleBanner();
        recycleInterstitial();

        adConfig = null;

    }

    public static AdManager getInstance() {

        if (instance == null) {
            instance = new AdManager();
        }

        return instance;

    }

    /**
     * Linear scan by id; returns null when the id was never added.
     */
    private AdState findState(String adId) {
        for (AdState state : adStates
        ) {
            if (state.adId.equals(adId)) return state;
        }
        return null;
    }

    private AdManager() {
        loadStates();
    }

    /**
     * An empty stored value yields an empty set; otherwise each apostrophe-separated chunk is
     * parsed back by AdState.parse.
     */
    private void loadStates() {
        String val = AppPreferences.getInstance().getString(stateKey, "");
        if (StringUtils.isEmpty(val)) {
            adStates = new LinkedHashSet<AdState>();
        } else {

            adStates = new LinkedHashSet<AdState>();
            for (String s : val.split("'")
            ) {
                AdState state = new AdState();
                state.parse(s);
                adStates.add(state);
            }
        }

    }

    /**
     * Relies on addState having run for this id; otherwise findState returns null and this throws.
     */
    private boolean isClicked(String adId) {
        return findState(adId).clicked;
    }

    /**
     * Runs on the background task. It skips a kind that was not requested, is disabled in
     * adConfig, is not due per newConfig, or already has a bitmap.
     */
    private void prepareAds(boolean interstitial, AdConfig newConfig, int maxWidth, int maxHeight, boolean banner) {
        if (interstitial) {
            if (adConfig.isInterstitialEnabled()) {
                if (shouldShow(newConfig.getInterstitial())) {
                    if (interstitialBitmap == null) {
                        // The height bound is one and a half screen heights, with the integer
                        // division done first. A 1080x2401 screen gives a width bound of 1080 and
                        // a height bound of (2401/2)*3 = 3600.
                        interstitialBitmap = ImageUtils
                                .decodeUrlScaled(adConfig.getInterstitial().getImageUrl(), maxWidth, (maxHeight / 2) * 3);
                    }

                }
            }
        }
        if (banner) {
            if (adConfig.isBannerEnabled()) {

                if (shouldShow(newConfig.getBanner())) {
                    if (bannerBitmap == null) {
                        // The banner's height bound is a third of the screen width: 1080 wide
                        // gives 360.
                        bannerBitmap = ImageUtils
                                .decodeUrlScaled(adConfig.getBanner().getImageUrl(), maxWidth, maxWidth / 3);
                    }
                }
            }
        }

    }

    /**
     * Either completion callback ends the load, which re-enables shows and new loads.
     */
    private void onLoaded() {

        Logger.debug(AdManager.class, "Loaded");
        loading=false;
    }

    private void onFailed() {
        loading = false;
        Logger.debug(AdManager.class, "Failure");

    }

    private void onBannerClick(Activity context, View v) {
        recordClick(context, adConfig.getBanner().getClickUrl(), "b");
    }

    /**
     * Dismissing the interstitial frees its bitmap, so a new load is needed to show it again; the
     * banner, which may still be on screen, keeps its bitmap and the config.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        recycleInterstitial();
    }

    /**
     * Closing without a click records nothing; dismissal still runs onDialogDismissed.
     */
    private static void onDialogButtonClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Same effect as tapping the image: record the click, open the store page, then close.
     */
    private void onInterstitialPositiveClick(Activity context, AlertDialog dialog, View v) {

        recordClick(context, adConfig.getInterstitial().getClickUrl(), "i");

        dialog.dismiss();

    }

    public synchronized void loadBanner(Activity activity) {
        loadAds(activity, false, true);
    }

    public synchronized void loadInterstitial(Activity activity) {
        loadAds(activity, true, false);
    }

    /**
     * Shows only when no load is running, ads are on, an enabled config and a bitmap are held, the
     * view cap is not reached, and neither other banner container is visible. Only on success is
     * viewCount incremented and saved, before the image is set.
     */
    public boolean showBanner(Activity activity) {
        try {
            synchronized (loading) {
                if (loading) return false;
                if (!AdsManager.areAdsEnabled()) return false;

                if (adConfig == null) return false;
                if (!adConfig.isBannerEnabled()) {
                    return false;
                }
                if (bannerBitmap == null) return false;

                AdState state = findState(adConfig.getId());
                // Because states are persisted, this cap counts showings of this ad id across app
                // runs.
                if (state.viewCount >= adConfig.getBanner().getMaxViews()) {
                    return false;
                }

                View adContainer = activity.findViewById(R.id.ad_view_container);
                if (adContainer != null) {
                    if (adContainer.getVisibility() == View.VISIBLE) return false;
                }

                View nativeBannerContainer = activity.findViewById(R.id.container_banner_nativo);

                if (nativeBannerContainer != null) {
                    if (nativeBannerContainer.getVisibility() == View.VISIBLE) return false;
                }

                // Without the target ImageView in this activity's layout nothing is shown and no
                // view is counted.
                ImageView v = activity.findViewById(R.id.myAdBanner);
                if (v == null) return false;

                state.viewCount++;
                saveStates();

                v.setImageBitmap(bannerBitmap);
                v.setOnClickListener(v0 -> onBannerClick(activity, v0));
                v.setVisibility(View.VISIBLE);
                return true;
            }


        } catch (Exception e) {
            Logger.logThrowable(AdManager.class, e);
        }
        return false;
    }

    public boolean showInterstitial(Activity activity) {
        try {

            synchronized (loading) {
                if (loading) return false;
                if (!AdsManager.areAdsEnabled()) return false;
                if (adConfig == null) return false;
                if (!adConfig.isInterstitialEnabled()) return false;
                if (interstitialBitmap == null) return false;
                AdState state = findState(adConfig.getId());
                // Interstitial showings are counted in clickCount and capped by the interstitial's
                // max views.
                if (state.clickCount >= adConfig.getInterstitial().getMaxViews()) {
                    return false;
                }
                state.clickCount++;
                // The count is saved before the dialog is built, so it stands even if building the
                // dialog then throws.
                saveStates();
                View dialogView = activity.getLayoutInflater().inflate(R.layout.activity_my_ad_int, null);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setView(dialogView);
                // Any way the dialog closes frees the interstitial bitmap through
                // onDialogDismissed.
                builder.setOnDismissListener(dialog -> onDialogDismissed(dialog));

                AlertDialog dialog = builder.create();

                Button closeButton = dialogView.findViewById(R.id.negativeButton);
                closeButton.setText(R.string.chiudi);
                closeButton.setOnClickListener(v -> onDialogButtonClick(dialog, v));

                Button button = dialogView.findViewById(R.id.positiveButton);
                button.setText(adConfig.getInterstitial().getButtonText());
                button.setOnClickListener(v -> onInterstitialPositiveClick(activity, dialog, v));

                ImageView image = dialogView.findViewById(R.id.image);
                image.setImageBitmap(interstitialBitmap);

                dialog.show();

                image.setOnClickListener(v -> onInterstitialImageClick(activity, dialog, v));

                return true;
            }

        } catch (Exception e) {
            Logger.logThrowable(AdManager.class, e);
        }

        return false;
    }

    /**
     * Reports only config flags, not whether a bitmap is loaded or whether a show would succeed.
     */
    public boolean hasInterstitial() {
        return (adConfig != null) && adConfig.isInterstitialEnabled() && (adConfig.getInterstitial().isEnabled());
    }
}
