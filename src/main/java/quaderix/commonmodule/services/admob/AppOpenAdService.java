/*
 * App-open ad unit: the constructor starts loading at once when ads are enabled, the loaded ad is
 * stored and reported through onLoaded, and showing wires full-screen callbacks to the base
 * class's close and show listeners.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.util.Log;

import app.ads.AdReadyCallback;
import app.ads.AdUnitConfig;
import app.ads.AdsManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdService extends AbstractAdUnitService<AppOpenAd>
{

	public AppOpenAdService(Activity activity,
							AdUnitConfig adConfig,
							boolean showWhenLoaded, AdReadyCallback callback)
	{
		// No ad object exists until onAdLoaded, so showIfReady's null check blocks showing before
		// then.
		super(null, adConfig, activity, showWhenLoaded, callback);


		if (AdsManager.areAdsEnabled())
		{
			initialize();
		}

	}

	@Override
	protected void releaseAd()
	{
	}

	@Override
	protected void showAd()
	{
		FullScreenContentCallback callback = new FullScreenContentCallback()
		{


			@Override
			public void onAdDismissedFullScreenContent()
			{
				notifyClosed();
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError)
			{
				Log.e("dd", "");
			}


			@Override
			public void onAdShowedFullScreenContent()
			{
				onShown();
			}
		};
		// Set before show() is called, so isShown() is true even if showing then fails.
		shown = true;
		getAdObject().setFullScreenContentCallback(callback);
		getAdObject().show(activity);
	}

	@Override
	protected void loadAd(AdRequest adRequest)
	{
		AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback()
		{
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				// Load failure is only logged; loadState stays NOT_LOADED and onLoadFailed is not
				// called.
				Log.e("AppOpenErr", loadAdError.toString());
			}

			@Override
			public void onAdLoaded(AppOpenAd ad)
			{

				adObject = ad;
				onLoaded();
			}

		};
		AppOpenAd
				.load(activity, adConfig.resolveString(activity), adRequest, loadCallback);
	}
}
