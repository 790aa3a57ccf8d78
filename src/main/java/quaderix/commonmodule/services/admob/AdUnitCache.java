/*
 * Static cache of ad unit services keyed by each config's getStringResId() value. Each getOrCreate
 * method first evicts and destroys a cached service that is no longer reusable, creates a new one
 * through AdUnitFactory when the slot is empty, then rebinds the returned service to the caller's
 * activity and views. Services are stored only when enableCache is true; refreshCache initialises
 * or destroys every cached service at once.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.ads.AdReadyCallback;
import app.ads.AdUnitConfig;
import app.ads.AdUnitFactory;

import app.util.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public abstract class AdUnitCache
{
	private static boolean debugLogging = false;
	/**
	 * Raw map; every entry is cast back to a concrete service type, so one key holding a different
	 * type makes that cast throw ClassCastException.
	 */
	private static final HashMap cache = new HashMap();

	private static void removeFromCache(AdUnitConfig adType)
	{
		// An existing entry is destroyed before removal, so its listeners are cleared and its ad
		// released.
		if (cache.containsKey(adType.getStringResId()))
		{
			((AbstractAdUnitService) cache.get(adType.getStringResId())).destroy();
			cache.remove(adType.getStringResId());
		}

	}


	public static BannerAdService getOrCreateBanner(AdUnitConfig adType, @NonNull Activity activity, int containerId, AdReadyCallback callback, boolean enableCache)
	{
		if (!isBannerCacheValid(adType))
		{
			removeFromCache(adType);

		}
		BannerAdService serv = (BannerAdService) cache.get(adType.getStringResId());
		if (serv == null)
		{
			serv = createBanner(adType, activity, containerId, enableCache);

		}
		// Rebinding on every call moves a cached banner onto the current activity's container,
		// found by id in that activity.
		serv.setCallback(callback);
		serv.setContainer(activity.findViewById(containerId));
		serv.setActivity(activity);
		return serv;
	}

	public static NativeAdService getOrCreateNativeTemplate(AdUnitConfig adType, Activity activity, int templateId, int containerId, AdReadyCallback callback, boolean enableCache)
	{
		if (!isBannerCacheValid(adType))
		{
			removeFromCache(adType);
		}
		NativeAdService serv = (NativeAdService) cache.get(adType.getStringResId());
		if (serv == null)
		{

			serv = createNativeTemplate(adType, activity, templateId, enableCache);
		}

		serv.setCallback(callback);
		serv.setViews(activity.findViewById(templateId), activity.findViewById(containerId));

		serv.setActivity(activity);
		// Hidden on every call, including when a cached instance is reused.
		serv.setVisible(false);
		return serv;
	}

	public static InterstitialAdService getOrCreateNativeAd(AdUnitConfig adType, @NonNull Activity activity, boolean enableCache)
	{

		if (!isNativeCacheValid(adType))
		{
			removeFromCache(adType);
		}

		InterstitialAdService serv = (InterstitialAdService) cache.get(adType.getStringResId());
		if (serv == null)
		{

			serv = createNativeAd(adType, activity, enableCache);
		}

		serv.setActivity(activity);
		return serv;
	}


	public static BannerAdService createBanner(AdUnitConfig adType, @NonNull Activity activity, int containerId, boolean enableCache)
	{
		BannerAdService serv = (BannerAdService) cache.get(adType.getStringResId());
		// When the slot still holds a valid service, that service is returned unchanged; otherwise
		// a new one is built, and cached only if enableCache is set.
		if (!isBannerCacheValid(adType))
		{
			removeFromCache(adType);
			serv = (BannerAdService) AdUnitFactory.createBannerAdUnit(activity, adType, false, activity.findViewById(containerId), null);

			if (enableCache)
			{
				putInCache(adType, serv);
			}
		}

		return serv;
	}

	public static NativeAdService createNativeTemplate(AdUnitConfig adType, Activity activity, int templateId, boolean enableCache)
	{
		NativeAdService serv = (NativeAdService) cache.get(adType.getStringResId());

		if (!isBannerCacheValid(adType))
		{
			removeFromCache(adType);


			serv = (NativeAdService) AdUnitFactory.createNativeAdUnit(activity, adType, false, activity.findViewById(templateId), null);

			if (enableCache)
			{
				putInCache(adType, serv);
			}

		}
		serv.setVisible(false);
		return serv;
	}

	public static InterstitialAdService createNativeAd(AdUnitConfig adType, Activity activity, boolean enableCache)
	{
		InterstitialAdService serv = (InterstitialAdService) cache.get(adType.getStringResId());

		if (!isNativeCacheValid(adType))
		{
			removeFromCache(adType);
			serv = (InterstitialAdService) AdUnitFactory.createRewardedAdUnit(activity, adType, false, null);
			if (enableCache)
			{
				putInCache(adType, serv);
			}

		}


		return serv;
	}


	private static boolean isBannerCacheValid(AdUnitConfig adType)
	{
		AbstractAdUnitService serv = (AbstractAdUnitService) cache.get(adType.getStringResId());
		if (serv == null) return false;
		if (serv.destroyed) return false;
		// A unit never loaded expires 30 seconds after creation: one created 40 s ago gives 40 >=
		// 30, so it is invalid.
		if (serv.lastLoadTime==0 && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()-serv.createdAt) >= 30){
			return false;
		}
		// toMinutes truncates, so 60 min 59 s since the last load still counts as 60 and stays
		// valid, while 61 min does not.
		return serv.lastLoadTime <= 0 || TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - serv.lastLoadTime) <= 60;

	}

	private static boolean isNativeCacheValid(AdUnitConfig adType)
	{
		InterstitialAdService serv = (InterstitialAdService) cache.get(adType.getStringResId());
		if (serv == null) return false;
		if (serv.destroyed) return false;
		// A full-screen unit already shown is never reused.
		if (serv.isShown()) return false;
		if (serv.lastLoadTime==0 && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()-serv.createdAt) >= 30){
			return false;
		}

		return serv.lastLoadTime <= 0 || TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - serv.lastLoadTime) <= 60;

	}

	public static void refreshCache(boolean allserviceArelive)
	{
		Collection servs = cache.values();
		if (servs != null && !servs.isEmpty())
		{
			for (Iterator it = servs.iterator(); it.hasNext(); )
			{
				AbstractAdUnitService s = (AbstractAdUnitService) it.next();
				// With true, only services not yet initialised are initialised; with false, every
				// service is destroyed but stays in the map, and the next request evicts it
				// because destroyed is set.
				if (allserviceArelive && s != null && !s.initialized)
				{
					s.initialize();
				}
				else if (!allserviceArelive)
				{
					s.destroy();
				}
			}
		}

	}

	private static void putInCache(AdUnitConfig adType, AbstractAdUnitService serv)
	{
		cache.put(adType.getStringResId(), serv);
		// When debugLogging is on, each put logs the labels of all cached services.
		if (debugLogging)
		{
			Logger.info(AdUnitCache.class, "Presenze in cache");
			for (Iterator it = cache.values().iterator(); it.hasNext(); )
			{
				AbstractAdUnitService s = (AbstractAdUnitService) it.next();
				String nome = s.adConfig.getLabel();
				Logger.info(AdUnitCache.class, "\t" + nome);
			}
		}
	}
}
