/*
 * Sends each analytics event at most once, as long as its record in StatisticsPreference is kept.
 * onEvent asks checkConditions whether the event may go out, then records it and logs it to
 * Firebase Analytics under the enum constant's name. Recording comes before logging, so an event
 * stays marked even if the log call then fails.
 */
package it.miteto.statistics;

import android.content.Context;

import quaderix.commonmodule.AurumFactory;
import consent2.ConsentManager;
import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.firebase_utilities.RemoteConfigLoader;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class StatisticService {

    private static StatisticsPreference getStatisticsPreference() {
        return PreferenceBean.get(StatisticsPreference.KEY, StatisticsPreference.class);
    }

    private static boolean containsOnInstall() {
        return getStatisticsPreference().containsEvent(StatisticEventEnum.new_stat_on_install);
    }

    /**
     * Once new_stat_on_install is recorded, later events pass even when statistic_enabled is
     * false. While it is absent and the flag is off, nothing passes, including the install event
     * itself.
     */
    private static boolean checkConditions( StatisticEventEnum event ) {
        if (getStatisticsPreference().containsEvent(event)) {
            return false;
        }

        boolean statisticEnabled = FirebaseRemoteConfig.getInstance().getBoolean("statistic_enabled");
        boolean containsOnInstall = containsOnInstall();

        if (!statisticEnabled && ! containsOnInstall) {
            return false;
        }

        switch (event) {
            case new_stat_on_install:
                final long countOpenApp = AurumFactory.preferenceService.getCountOpenApp();
                // Install is reported only while the app-open counter is 0 or 1.
                return countOpenApp == 0 || countOpenApp == 1;
            case new_stat_on_gps_already_enabled:
                // Passes only when new_stat_on_request_enable_gps_ok has not been recorded.
                return !getStatisticsPreference().containsEvent(StatisticEventEnum.new_stat_on_request_enable_gps_ok) ;
            case new_stat_on_boarding:
                if (!containsOnInstall()) {
                    return false;
                }
                boolean consentAccepted = ConsentsStates.get("CONSENTS_STATE", ConsentsStates.class).isApproved();
                if (!consentAccepted) {
                    return false;
                }
                // Onboarding is reported only when the consent state is approved and
                // ConsentManager says ads cannot be requested.
                boolean requiredShowAdMobConsent = ConsentManager.getInstance().canRequestAds();
                return !requiredShowAdMobConsent;
            default:
                if (!containsOnInstall()) {
                    return false;
                }
                break;
        }

        return true;
    }

    public static void onEvent(final Context context, StatisticEventEnum event) {
        try {
            boolean checkConditions = checkConditions(event);
            if (!checkConditions) {
                return;
            }
            // Analytics collection is switched on only after an event has passed every check.
            RemoteConfigLoader.setAnalyticsEnabled(context, true);
            getStatisticsPreference().addEvent(event);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AurumApplication.getContext());
            mFirebaseAnalytics.logEvent(event.name(), null);

            LogService.d(StatisticService.class, event.name());
        } catch (Exception e) {
            LogService.e(StatisticService.class, e);
        }
    }

}
