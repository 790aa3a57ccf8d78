/*
 * Chooses one consent strategy when the class loads and forwards reset, check and consent-required
 * queries to it. With admobConsentType fixed to EU_CONSENT, init builds an EuConsent; any other
 * value would build a FundingChoicesConsent.
 */
package quaderix.commonmodule.admobconsent;

import android.app.Activity;

import quaderix.commonmodule.services.admob.AdmobConsentType;

public class AdmobConsentService {

    public static final AdmobConsentType admobConsentType = AdmobConsentType.EU_CONSENT;

    private static IAdmobConsent admobConsent;

    static {
        AdmobConsentService.init();
    }

    public static void init() {
        // Keeps the first instance, so calling init again after the static block has run changes
        // nothing.
        if(admobConsent != null) {
            return;
        }
        if(admobConsentType.equals(AdmobConsentType.EU_CONSENT)) {
            admobConsent = new EuConsent();
        } else {
            admobConsent = new FundingChoicesConsent();
        }
    }

    public static void reset(Activity activity, String pubId) {
        admobConsent.reset(activity, pubId);
    }

    public static void check(Activity activity, String pubId, boolean forceToCheck) {
        admobConsent.checkConsent(activity, pubId, forceToCheck);
    }

    public static boolean isConsentRequired() {
        return admobConsent.isConsentRequired();
    }
}
