/*
 * Lazily created singleton that shows a consent form for the current activity, using a consent
 * status read once at construction. showConsentForm takes the privacy-policy URL from
 * ConsentsFirebaseConfig. Then, on the UI thread, it builds or reuses a form and loads it in the
 * app's language; the form shows itself once loading finishes. When the form closes, a move from
 * PERSONALIZED to NON_PERSONALIZED tells AdsManager that ads are unavailable, and the new status
 * then goes to the caller's callback.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.consents.ConsentsFirebaseConfig;
import quaderix.consentlibrary.ConsentForm;
import quaderix.consentlibrary.ConsentFormListener;
import quaderix.consentlibrary.ConsentInformation;
import quaderix.consentlibrary.ConsentStatus;
import app.util2.DialogUtils;
import app.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentManager {

    /**
     * Captured once in the constructor and never updated, so the PERSONALIZED check on close
     * compares against the status at the time the singleton was created, not against an earlier
     * form's result.
     */
    private final ConsentStatus consentStatus;
    private ConsentForm consentForm;
    /**
     * The activity the current consentForm was built for; a call from any other activity rebuilds
     * the form.
     */
    private Activity formActivity;

    private static ConsentManager instance;

    private ConsentManager() {
        consentStatus = ConsentInformation.getInstance(AurumApplication.getContext()).getConsentStatus();
    }

    public static ConsentManager getInstance() {
        // Creates the instance on first use. The constructor reads consent information from the
        // application context, so no activity is needed here.
        if (instance == null) instance = new ConsentManager();
        return instance;
    }


    public interface ConsentCallback {
        // Invoked with the consent status once the consent form is closed
        void onStatusChanged(ConsentStatus consentStatus);
    }

    public synchronized void showConsentForm(Activity activity, ConsentCallback callback) {
        String url = new ConsentsFirebaseConfig().getUrlPrivacyPolicy();
        // A null or blank configured URL falls back to a fixed default.
        if(url == null || url.trim().isEmpty()) {
            Logger.error(getClass(), "Default privacy url");
            url = "https://privacy-policy.example/pub?embedded=true";
        }

        URL privacyUrl = null;
        // On a malformed URL the error is logged and privacyUrl stays null, which is the value the
        // form builder then receives.
        try {
            privacyUrl = new URL(url);
        } catch (MalformedURLException e) {
            Logger.error(getClass(), "Error processing privacy policy url");
            Logger.logThrowable(getClass(), e);
        }
        // A final copy is needed because the anonymous Runnable below can capture only effectively
        // final locals.
        final URL finalPrivacyUrl = privacyUrl;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built once per activity and reused. The activity and callback captured
                // when it is built stay bound to it; later calls from that activity only reload it,
                // while a new activity (e.g. after a rotation) gets a new dialog.
                if (consentForm == null || formActivity != activity) {
                    formActivity = activity;
                    consentForm =  new ConsentForm.Builder(activity, finalPrivacyUrl)
                            .withListener(new ConsentFormListener() {
                                @Override
                                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                    // Example: PERSONALIZED at construction and NON_PERSONALIZED
                                    // on close notifies AdsManager; any other pair, such as
                                    // NON_PERSONALIZED to PERSONALIZED, goes straight to the
                                    // callback.
                                    if(ConsentManager.this.consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                                        if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                                            AdsManager.notifyAdsUnavailable();
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onStatusChanged(consentStatus);
                                    }
                                }

                                @Override
                                public void onConsentFormError(String errorDescription) {
                                    // Handle the error.
                                    Log.e("displayConsentFormTAG", "Error loading consent form: " + errorDescription);
                                }

                                @Override
                                public void onConsentFormLoaded() {
                                    // Consent form loaded successfully.
                                    consentForm.show();
                                }

                                @Override
                                public void onConsentFormOpened() {
                                    // Consent form is open
                                    Logger.debug(getClass(), "test");
                                }
                            })
                            .withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();

                    Log.d("AA", "SS");
                }
                // Runs on every call, including when the existing form is reused; the language
                // code is lower-cased first, so "EN" becomes "en".
                consentForm.load(DialogUtils.getLanguageCode().toLowerCase());
            }
        });
    }

}
