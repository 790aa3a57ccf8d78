/*
 * Keeps at most one reusable banner or interstitial unit per string resource id in a static map,
 * and decides on each request whether the cached unit can still be used. getBanner and
 * getInterstitial first check usability and evict a stale entry, then take the cached unit or
 * build one through initBanner or initInterstitial. Those create the unit via AdUnitFactory and
 * store it only when staticUnit is true. The returned unit is then bound to the current activity,
 * and banners also to a container and listener. AdService calls onAdAvailableEvent to initialize
 * or destroy every cached unit when ad availability changes.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.widget.FrameLayout;

import quaderix.commonmodule.services.LogService;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AdCache {
    /**
     * Keyed by AdInfo.getResId(). A put with an existing key replaces the entry without destroying
     * the old unit, which is why putInCache is only reached after destroyAd has evicted the
     * previous one.
     */
    private final static HashMap<Integer, AbstractAdUnitService<?>> cache = new HashMap<>();
    /**
     * When true, each putInCache call logs the label of every cached unit at debug level; nothing
     * here changes it.
     */
    private static boolean logPresenzeCache = true;

    /**
     * With false, destroys every cached unit but leaves the entries in the map. With true, calls
     * initialize on cached units whose initialized flag is still false.
     */
    public static void onAdAvailableEvent(boolean adAvailable) {
        Collection<AbstractAdUnitService<?>> list = cache.values();
        if (list == null || list.isEmpty())
            return;

        for (AbstractAdUnitService<?> ad : list) {
            // The null check applies only to the initialize branch; the destroy branch calls
            // destroy without it.
            if (adAvailable && ad != null && !ad.initialized) {
                ad.initialize();
            } else if (!adAvailable) {
                ad.destroy();
            }
        }


    }

    /**
     * Does nothing when no entry exists under the id. Otherwise it destroys the unit first and
     * then removes the entry.
     */
    private static void destroyAd(AdInfo adInfo) {
        if (cache.containsKey(adInfo.getResId())) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "destroyAd " + descrizione);
            //noinspection ConstantConditions
            cache.get(adInfo.getResId()).destroy();
            cache.remove(adInfo.getResId());
        }
    }

    private static void putInCache(AdInfo adInfo, AbstractAdUnitService<?> adUnit) {
        cache.put(adInfo.getResId(), adUnit);
        if (logPresenzeCache) {
            LogService.d(AdCache.class, "Presenze in cache");
            for (AbstractAdUnitService<?> ad : cache.values()) {
                LogService.d(AdCache.class, ad.adConfig.getLabel());

            }

        }
    }

    /**
     * Returns false, which makes callers evict, in four cases: no entry, a destroyed entry, a unit
     * never loaded 30 seconds or more after creation, or one last loaded more than 60 minutes ago.
     * For example, lastLoadTime 0 with createdAt 30,000 ms ago gives toSeconds = 30, which fails.
     * A load 60 min 59 s ago gives toMinutes = 60, which still passes. The cast assumes the entry
     * under this id is a banner.
     */
    private static boolean isBannerUsable(AdInfo adInfo) {
        BannerAdUnitService ad = (BannerAdUnitService) cache.get(adInfo.getResId());
        if (ad == null) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "isBannerUsable false (ad == null) " + descrizione);
            return false;
        }

        if (ad.destroyed) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "isBannerUsable false (ad isDestroyed) " + descrizione);
            return false;
        }

        // Se sono passati più di 30 secondi e non si è caricato mai -> distruggi
        if (ad.lastLoadTime == 0 && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - ad.createdAt) >= 30) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "isBannerUsable false (troppo tempo dalla creazione e loadTime == 0) " + descrizione);
            return false;
        }
        // Se è stato caricato più di 1 ora fa -> distruggi
        if (ad.lastLoadTime > 0 && TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - ad.lastLoadTime) > 60) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "isBannerUsable false (caricato più di 1 ora fa) " + descrizione);
            return false;
        }

        String descrizione = adInfo.getDescriptionForLog();
        LogService.v(AdCache.class, "isBannerUsable true " + descrizione);
        return true;
    }

    /**
     * Applies the same rules as isBannerUsable, plus it refuses a unit whose isShown() is true, so
     * a shown interstitial is replaced on the next request.
     */
    private static boolean isInterstitialUsable(AdInfo adInfo) {

        InterstitialAdUnitService ad = (InterstitialAdUnitService) cache.get(adInfo.getResId());
        if (ad == null) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "isInterstitialUsable false (ad == null) " + descrizione);
            return false;
        }

        if (ad.destroyed) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "isInterstitialUsable false (ad isDestroyed) " + descrizione);
            return false;
        }

        // Se è già stato usato -> distruggi
        if (ad.isShown()) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "isInterstitialUsable false (ad isUsed) " + descrizione);
            return false;
        }
        // Se sono trascorsi più di 30 secondi dalla creazione e non è stato ancora caricato -> distruggi
        if (ad.lastLoadTime == 0 && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - ad.createdAt) >= 30) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "isInterstitialUsable false (troppo tempo dalla creazione e loadTime == 0) " + descrizione);
            return false;
        }
        // Se è stato caricato più di 60 minuti fa -> distruggi
        if (ad.lastLoadTime > 0 && TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - ad.lastLoadTime) > 60) {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "isInterstitialUsable false (caricato più di 60 minuti fa) " + descrizione);
            return false;
        }

        String descrizione = adInfo.getDescriptionForLog();
        LogService.v(AdCache.class, "isInterstitialUsable true " + descrizione);
        return true;
    }

    /**
     * After the check, any entry still in the cache has passed isInterstitialUsable. A miss goes
     * to initInterstitial, and that includes every call for a unit that was not cached because
     * staticUnit was false.
     */
    public static InterstitialAdUnitService getInterstitial(AdInfo adInfo, Activity activity, boolean staticUnit) {

        if (!isInterstitialUsable(adInfo)) {
            destroyAd(adInfo);
        }

        //noinspection ConstantConditions
        InterstitialAdUnitService ad = (InterstitialAdUnitService) cache.get(adInfo.getResId());
        if (ad == null) {
            ad = initInterstitial(adInfo, activity, staticUnit);
        }
        // The activity is rebound on each call because a cached unit may have been created with an
        // earlier activity.
        ad.setActivity(activity);
        return ad;

    }

    /**
     * Rechecks usability itself, so it can be called directly. A usable cached unit is returned as
     * is. Otherwise a new unit is created with isReusable false and no listener, and it is cached
     * only when staticUnit is true.
     */
    public static InterstitialAdUnitService initInterstitial(AdInfo adInfo, Activity activity, boolean staticUnit) {
        {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "initInterstitial " + descrizione);

            InterstitialAdUnitService ad = (InterstitialAdUnitService) cache.get(adInfo.getResId());
            if (!isInterstitialUsable(adInfo)) {
                destroyAd(adInfo);
                ad = (InterstitialAdUnitService) AdUnitFactory.createInterstitial(activity, adInfo, false, null);
                if (staticUnit)
                    putInCache(adInfo, ad);
            }
            return ad;
        }

    }

    /**
     * Follows the same flow as getInterstitial. The listener, container and activity are set on
     * each call because a cached banner may be shown in a different activity and layout.
     */
    public static BannerAdUnitService getBanner(AdInfo adInfo, Activity activity, int containerId, IAdListener adListener, boolean staticUnit) {

        if (!isBannerUsable(adInfo)) {
            destroyAd(adInfo);
        }

        //noinspection ConstantConditions
        BannerAdUnitService ad = (BannerAdUnitService) cache.get(adInfo.getResId());
        if (ad == null) {
            ad = initBanner(adInfo, activity, containerId, staticUnit);
        }

        ad.setCustomAdListener(adListener);
        ad.setContainer((FrameLayout) activity.findViewById(containerId));
        ad.setActivity(activity);
        return ad;
    }

    /**
     * Mirrors initInterstitial for banners. The new unit receives the container found by
     * containerId at construction, so its adaptive size is computed from that view.
     */
    public static BannerAdUnitService initBanner(AdInfo adInfo, Activity activity, int containerId, boolean staticUnit) {
        {
            String descrizione = adInfo.getDescriptionForLog();
            LogService.v(AdCache.class, "initBanner " + descrizione);

            BannerAdUnitService ad = (BannerAdUnitService) cache.get(adInfo.getResId());
            if (!isBannerUsable(adInfo)) {
                destroyAd(adInfo);
                ad = (BannerAdUnitService) AdUnitFactory.createAdaptiveBanner(activity, adInfo, false, (FrameLayout) activity.findViewById(containerId), null);
                if (staticUnit)
                    putInCache(adInfo, ad);
            }
            return ad;
        }
    }

}
