/*
 * Sets remote-config defaults and a six-hour minimum fetch interval, then fetches and activates
 * values. On success it runs the caller's callback and registers, at most once per process, a
 * real-time update listener that activates each update and posts FirebaseFetchConfigCompleteEvent
 * on the default EventBus when activation succeeds. It also switches analytics and crash reporting
 * collection on or off together.
 */
package quaderix.commonmodule.firebase_utilities;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;

import quaderix.commonmodule.eventbus.FirebaseFetchConfigCompleteEvent;

import app.util.Logger;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class RemoteConfigLoader
{
	/**
	 * Process-wide guard read and set only inside the synchronized ensureListener, so repeated
	 * successful fetches add a single listener.
	 */
	private static boolean initialized = false;


	private static synchronized void ensureListener()
	{
		if (initialized) return;
		initialized = true;

		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();


		remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener()
		{
			@Override
			public void onUpdate(@NonNull ConfigUpdate configUpdate)
			{
				FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

				// Activation makes the update's values visible to getString; the event is posted
				// only when the activate task succeeds, and failures are silent.
				remoteConfig.activate().addOnCompleteListener(task -> onComplete(task));
			}

			@Override
			public void onError(@NonNull FirebaseRemoteConfigException error)
			{
				Logger.error(RemoteConfigLoader.class, error);
			}
		});

	}

	private static void onComplete(Task<Boolean> task)
	{
		if (task.isSuccessful())
		{

			EventBus.getDefault().post(new FirebaseFetchConfigCompleteEvent());
		}
	}

	public static synchronized void fetchRemoteConfig(final Runnable onFetchComplete)
	{
		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

		// -- DEFAULT VALUES --


		Map<String, Object> defaults = new HashMap<>();
		// Values returned for these keys until fetched values are activated, or when the server
		// has none for a key.
		defaults.put("USE_MY_NAVIGATOR", true);
		defaults.put("consents_on_splash_screen", true);
		defaults.put("enable_gestione_dati", false);
		defaults.put("show-custom-marker-position", true);
		defaults.put("use_native_banner_main", true);

		defaults.put("AD_ENABLED", true);
		defaults.put("AD_TYPE", "ADMOB_CONSENT_FORM");



		remoteConfig.setDefaultsAsync(defaults);

		// 6 hours = 21600 seconds; fetches sooner than that are served from the cached values.
		long cacheExpiration = TimeUnit.HOURS.toSeconds(6);


		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
			   .setMinimumFetchIntervalInSeconds(cacheExpiration)
			   .build();

		remoteConfig.setConfigSettingsAsync(configSettings);

		// -- FETCH --
		remoteConfig.fetchAndActivate()
			   .addOnCompleteListener(task -> onFetchComplete(onFetchComplete, task))
			   .addOnFailureListener(RemoteConfigLoader::logFetchError);
	}

	private static void onFetchComplete(Runnable onFetchComplete, Task<Boolean> task)
	{
		// A failed fetch neither runs the callback nor registers the update listener; the failure
		// listener only logs it.
		if (task.isSuccessful())
		{
			Logger.info(RemoteConfigLoader.class, "Remote config recuperato");
			// The callback runs before ensureListener, and a null callback is allowed.
			if (onFetchComplete != null)
				onFetchComplete.run();
			ensureListener();
		}
	}

	private static void logFetchError(@NonNull Exception e)
	{
		Logger.error(RemoteConfigLoader.class, e);
	}

	public static void setAnalyticsEnabled(Context context, boolean analyticsEnabled)
	{
		try
		{
			FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(analyticsEnabled);
			FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(analyticsEnabled);
		}
		catch (LinkageError e)
		{
			// Reached when the Firebase classes cannot be linked at runtime; collection state is
			// then left unchanged.
			Logger.warn(RemoteConfigLoader.class, "Firebase analytics not available so cannot change state.");
		}
	}
}
