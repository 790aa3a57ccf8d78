package quaderix.commonmodule.services.admob;

import android.app.Activity;
import android.util.Log;

import adunits.AdCallback;
import app.ads.AdUnitConfig;
import app.ads.AdsManager;

import ads.AdLoadError;
import ads.AdLoadRequest;
import ads.AdShowError;
import ads.FullScreenCallback;

import appopen.OpenAd;

/**
 * App-open ad unit; it starts loading from the constructor only when ads are enabled.
 */
public class AppOpenAdService extends AbstractAdUnitService
{

	public AppOpenAdService(Activity activity,
							AdUnitConfig adConfig,
							boolean showWhenLoaded, AdCallback callback)
	{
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
		FullScreenCallback callback = new FullScreenCallback()
		{


			@Override
			public void onDismissed()
			{
				notifyClosed();
			}

			@Override
			public void onFailedToShow(AdShowError adError)
			{
				Log.e("dd", "");
			}


			@Override
			public void onShowed()
			{
				onShown();
			}
		};
		// Marked shown before show is called, so the unit counts as used even if showing fails.
		shown = true;
		((OpenAd) getAdObject()).setFullScreenCallback(callback);
		((OpenAd) getAdObject()).show((Activity) activity);
	}

	@Override
	protected void loadAd(AdLoadRequest adRequest)
	{
		OpenAd.LoadCallback loadCallback = new OpenAd.LoadCallback()
		{
			@Override
			public void onAdFailedToLoad(AdLoadError loadAdError)
			{
				Log.e("AppOpenErr", loadAdError.toString());
			}

			@Override
			public void onAdLoaded(Object ad)
			{
				onLoadedAd((OpenAd) ad);
			}

			public void onLoadedAd(OpenAd ad)
			{

				adObject = ad;
				onLoaded();
			}

		};
		OpenAd
				.load(activity, adConfig.resolveString(activity), adRequest, loadCallback);
	}
}
