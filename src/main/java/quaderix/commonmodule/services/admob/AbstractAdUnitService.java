/*
 * Base for one ad unit wrapping an ad object of type T. initialize() builds an AdRequest, adding
 * the non-personalised extra when EU consent applies, and hands it to the subclass's loadAd; the
 * subclass reports back through onLoaded, which marks the unit loaded, runs load listeners and
 * shows it if a show was requested. destroy() resets the state, drops every listener and lets the
 * subclass release the ad. The public state fields are read by AdUnitCache to judge reuse.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import consent2.ConsentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdReadyCallback;
import app.ads.AdUnitConfig;
import app.ads.AdsManager;

import quaderix.consentlibrary.ConsentInformation;
import quaderix.consentlibrary.ConsentStatus;

import com.google.ads.mediation.admob.AdMobAdapter;

import app.util.Logger;

import app.util2.DialogUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractAdUnitService<T>
{
	/**
	 * Empty here, so a callback takes effect only in a subclass that overrides this.
	 */
	public void setCallback(AdReadyCallback callback){}

	public enum LoadStateEnum
	{
		NOT_LOADED,
		LOADED,
		LOAD_ERROR
	}


	public void setActivity(@Nullable Activity activity)
	{
		this.activity = activity;
	}

	protected Activity activity;
	public final AdUnitConfig adConfig;
	protected T adObject;


	public LoadStateEnum loadState = LoadStateEnum.NOT_LOADED;
	protected boolean showWhenLoaded;
	protected boolean destroyed = false;
	protected boolean shown = false;
	public boolean initialized = false;
	/**
	 * 0 means never loaded; AdUnitCache treats a unit with 0 here as stale 30 seconds after
	 * createdAt.
	 */
	public long lastLoadTime = 0;
	public long createdAt;

	public void initialize()
	{
		// destroy() clears initialized, so a destroyed unit can be initialised again, as
		// refreshCache does.
		if (initialized) return;
		Logger.info(getClass(), "initializeAds ad " + adConfig.getLabel());
		initialized = true;
		destroyed = false;

		AdRequest.Builder builder = new AdRequest.Builder();

		if (ConsentManager.resolveConsentType()
			   .equals(AdmobConsentType.EU_CONSENT))
		{
			ConsentStatus consentStatus = ConsentInformation.getInstance(activity)
								 .getConsentStatus();



			// A null status is treated like NON_PERSONALIZED; "npa" set to "1" asks AdMob for
			// non-personalised ads. Outside EU_CONSENT no extra is added.
			if (consentStatus == null || consentStatus.equals(ConsentStatus.NON_PERSONALIZED))
			{
				Bundle extras = new Bundle();
				extras.putString("npa", "1");


				builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

			}
		}

		loadAd(builder.build());
	}

	protected final List<Runnable> showListeners = new LinkedList<>();

	protected final List<Runnable> closeListeners = new LinkedList<>();

	protected final List<Runnable> loadListeners = new LinkedList<>();


	protected void onShown()
	{

		Logger.info(getClass(), "onShow ad " + adConfig.getLabel());
		for (Runnable r : showListeners)
			r.run();
	}

	protected void notifyClosed()
	{
		for (Runnable r : closeListeners)
		{
			r.run();
		}
	}


	public boolean isLoaded()
	{
		return loadState.equals(LoadStateEnum.LOADED);
	}

	public boolean isShown()
	{
		return shown;
	}

	public void addCloseListener(Runnable r)
	{
		closeListeners.add(r);
	}

	public void addLoadListener(Runnable r)
	{
		loadListeners.add(r);
	}

	public void addShowListener(Runnable r)
	{
		showListeners.add(r);
	}

	public void clearListeners()
	{
		closeListeners.clear();
		showListeners.clear();
		loadListeners.clear();
	}

	public void destroy()
	{
		Logger.info(getClass(), "destroyADS ad " + adConfig.getLabel());
		destroyed = true;
		// Listeners are cleared before releaseAd, so none registered earlier run after
		// destruction.
		loadState = LoadStateEnum.NOT_LOADED;
		initialized = false;
		clearListeners();
		releaseAd();
		onDestroyed();
	}

	protected void onDestroyed()
	{
	}

	protected abstract void releaseAd();

	protected abstract void showAd();

	protected void onLoaded()
	{
		Logger.info(getClass(), "onLoad ad " + adConfig.getLabel());
		loadState = LoadStateEnum.LOADED;
		// A later successful load also clears destroyed, making the unit reusable by the cache.
		destroyed = false;
		lastLoadTime = System.currentTimeMillis();
		for (Runnable r : loadListeners)
			r.run();

		if (showWhenLoaded)
			showIfReady();
	}

	/**
	 * Richiamato da initialize con la richiesta costruita
	 **/
	protected abstract void loadAd(@NonNull AdRequest request);

	public AbstractAdUnitService(T adObject, AdUnitConfig adConfig, Activity activity, boolean showWhenLoaded, AdReadyCallback callback)
	{
		this.adObject = adObject;
		this.adConfig = adConfig;
		this.activity = activity;

		this.showWhenLoaded = showWhenLoaded;

		this.createdAt = System.currentTimeMillis();
	}

	public void showIfReady()
	{
		// The flag is set before the checks, so a unit not yet loaded shows itself from onLoaded
		// once loading completes.
		showWhenLoaded = true;

		if (!AdsManager.areAdsEnabled()) return;
		if (!DialogUtils.isActivityAlive(activity)) return;

		if (getAdObject() != null && isLoaded())
		{
			showAd();
		}
	}

	protected void onLoadFailed(LoadAdError e)
	{
		// Only logs: loadState is left as it was.
		String adLabel = adConfig.getLabel();
		Logger.warn(getClass(), "Load error per ->" + adLabel);
		Logger.warn(getClass(), e.toString());
	}

	public T getAdObject()
	{
		return adObject;
	}

}
