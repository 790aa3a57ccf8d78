/*
 * Runs the consent flow through Google's User Messaging Platform. checkConsent refreshes the
 * consent info, then loads and shows the consent form when one is available and the caller either
 * forced it or consent is REQUIRED. Each change of state is reported to AdService.
 */
package quaderix.commonmodule.admobconsent;

import android.app.Activity;

import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.services.admob.AdService;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

class FundingChoicesConsent implements IAdmobConsent {

    private final ConsentInformation consentInformation;

    public FundingChoicesConsent() {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(AurumApplication.getContext());
    }

    @Override
    public void reset(Activity activity, String pubId) {
        // Clears the stored consent, tells AdService about the cleared state, then forces the form
        // to load again.
        consentInformation.reset();
        AdService.onStateChanged();
        checkConsent(activity, pubId, true);
    }

    @Override
    public void checkConsent(Activity activity, String pubId, boolean forceToCheck) {
        // Built with no options set.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();

        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> {
                    // AdService hears of the refreshed state before the form decision; a failed
                    // update is only logged and changes nothing.
                    AdService.onStateChanged();
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    if (consentInformation.isConsentFormAvailable() && (forceToCheck || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)) {
                        loadForm(activity, forceToCheck);
                    }
                },
                formError -> LogService.e(getClass(), formError.getErrorCode() + " " + formError.getMessage()));
    }

    @Override
    public boolean isConsentRequired() {
        // Only REQUIRED counts; NOT_REQUIRED, OBTAINED and UNKNOWN all return false.
        return consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
    }

    private void loadForm(Activity activity, boolean forceToCheck) {
        UserMessagingPlatform.loadConsentForm(
                activity,
                consentForm -> {
                    // After a dismissal the reload passes false, so the form shows again only
                    // while the status is still REQUIRED; this ends the reload loop once consent
                    // is given.
                    if (forceToCheck || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(
                                activity,
                                formError -> {
                                    // Handle dismissal by reloading form.
                                    AdService.onStateChanged();
                                    loadForm(activity, false);
                                });
                    } else {
                        AdService.onStateChanged();
                        LogService.i(getClass(), "Privacy settings changed");
                    }
                },
                formError -> LogService.e(getClass(), formError.getMessage()));
    }
}
