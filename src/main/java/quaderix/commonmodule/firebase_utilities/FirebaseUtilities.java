/*
 * Sets up Remote Config defaults, the fetch interval and an initial fetch. It also toggles
 * Analytics and Crashlytics collection together.
 */
package quaderix.commonmodule.firebase_utilities;

import android.content.Context;

import quaderix.commonmodule.services.LogService;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FirebaseUtilities {

    /**
     * The optional callback runs only after a successful fetch and activation. A failed fetch is
     * logged and the callback is skipped.
     */
    public static void initFirebaseRemoteConfig(Runnable runAfterFetchSuccess){
        LogService.v(FirebaseUtilities.class, "initFirebaseRemoteConfig");

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> remoteKeysDefault = new HashMap<>();
        // These defaults apply until fetched values are activated. Keys without a default, such as
        // log_errors read by LogService, make getBoolean return false.
        remoteKeysDefault.put("USE_MY_NAVIGATOR", true);
        remoteKeysDefault.put("consents_on_splash_screen", true);
        remoteKeysDefault.put("enable_gestione_dati", false);
        remoteKeysDefault.put("show-custom-marker-position", true);

        remoteConfig.setDefaultsAsync(remoteKeysDefault);

        // 12 hours converts to 43200 seconds; fetches within that window are answered from cached
        // values rather than the backend.
        long fetchInterval = 12; // In hours.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(fetchInterval)).build());

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener((task) -> {
                    if (task.isSuccessful()) {
                        if(runAfterFetchSuccess!=null) runAfterFetchSuccess.run();
                    }
                })
                .addOnFailureListener(e -> LogService.e(FirebaseUtilities.class, e));
    }

    /**
     * Applies the same flag to both Analytics and Crashlytics. A LinkageError, raised when
     * Firebase classes cannot be loaded at runtime, is logged instead of thrown; other exceptions
     * propagate to the caller.
     */
    public static void setAnalyticsEnabled(Context context, boolean isEnabled){
        try {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(isEnabled);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isEnabled);
        }catch(LinkageError e){
            LogService.e(FirebaseUtilities.class, "Firebase analytics not available so cannot change state.");
        }

    }

}
