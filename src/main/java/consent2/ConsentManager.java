/*
 * Keeps one ConsentManager and forwards consent calls to a strategy chosen from the remote config
 * value "AD_TYPE". The chosen type is held in a static field. getInstance compares it with the
 * current remote value on every call and swaps the strategy when the two differ, so a config
 * change takes effect on the next lookup.
 */
package consent2;

import android.app.Activity;

import quaderix.commonmodule.services.admob.AdmobConsentType;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.util2.StringUtils;

public class ConsentManager {

    private static ConsentManager instance;
    private static AdmobConsentType consentType;

    private ConsentStrategy strategy;

    private ConsentManager() {
        selectStrategy();
    }

    public static AdmobConsentType resolveConsentType() {
        String type = FirebaseRemoteConfig
                .getInstance()
                .getString("AD_TYPE");

        // Examples: a blank value or " ADMOB_CONSENT_FORM " picks the UMP form, and any other
        // text, such as "foo", picks EU_CONSENT.
        return StringUtils.isBlank(type) || type.trim().equals(
                "ADMOB_CONSENT_FORM") ?
                AdmobConsentType.ADMOB_CONSENT_FORM :
                AdmobConsentType.EU_CONSENT;
    }

    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }

        // The consentType check skips this on first creation, because the constructor has just
        // selected a strategy.
        if (consentType != null &&
                !resolveConsentType().equals(consentType)) {
            instance.selectStrategy();
        }

        return instance;
    }

    public void show(Activity activity, String publisherId, boolean showRegardless) {
        strategy.show(activity, publisherId, showRegardless);
    }

    public void selectStrategy() {
        // Builds a new strategy only when none exists yet or the resolved type has changed.
        if (strategy != null &&
                consentType != null &&
                resolveConsentType().equals(consentType)) {
            return;
        }

        AdmobConsentType newType = resolveConsentType();

        if (newType.equals(AdmobConsentType.EU_CONSENT)) {
            strategy = new EuConsentStrategy();
            consentType = AdmobConsentType.EU_CONSENT;
        } else {
            strategy = new AdmobConsentStrategy();
            consentType = AdmobConsentType.ADMOB_CONSENT_FORM;
        }
    }

    public boolean canRequestAds() {
        return strategy.canRequestAds();
    }

    public void resetAndShow(Activity activity, String adProviderId) {
        strategy.resetAndShow(activity, adProviderId);
    }
}
