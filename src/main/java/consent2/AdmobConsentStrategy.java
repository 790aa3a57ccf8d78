/*
 * Runs the Google User Messaging Platform consent flow. show refreshes consent information, then
 * loads and shows the form if the platform needs it, and handleConsentResult records the outcome
 * and refreshes ad state. The loading flag stops a second show from starting while a flow runs;
 * only the form callback or the update-error callback clears it. A stored "consreq" flag stays
 * true until a form completes without error, and it decides whether later non-forced calls run at
 * all.
 */
package consent2;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.ads.AdsManager;
import app.util2.Prefs;

import quaderix.commonmodule.application.AurumApplication;

import miteto.core.AppPreferences;

public class AdmobConsentStrategy implements ConsentStrategy {
    boolean loading = false;
    private ConsentInformation consentInformation;
    private static String TAG = "AdmobConsentForm";

    public AdmobConsentStrategy() {
        consentInformation = UserMessagingPlatform.getConsentInformation(AurumApplication.getContext());
    }

    private void onReady() { }

    /**
     * Runs when the form flow ends. A null error means the flow finished, so the stored flag turns
     * false and later non-forced show calls return early.
     */
    private void handleConsentResult(Activity activity, FormError error) {
        if (error != null) {
            Log.w(TAG, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        } else {
            AppPreferences.getInstance().saveOrUpdate("consreq", false);
        }
        if (consentInformation.isConsentFormAvailable()) {
            onReady();
        }

        boolean canPersonalize = ConsentHelper.canPersonalize(activity);
        boolean requiredConsent = ConsentHelper.isConsentRequired(activity);

        // Consent required with personalization allowed gives AD_P, required without it gives
        // AD_NP, and not required gives AD_N. The same name is sent as an event and as a user
        // property.
        String eventName;
        if (requiredConsent) {
            if (canPersonalize) {
                eventName = "AD_P";
            } else {
                eventName = "AD_NP";
            }
        } else {
            eventName = "AD_N";
        }

        Prefs.logEvent(eventName, null);
        Prefs.setUserProperty("AD_I", eventName);

        AdsManager.updateAdsState();
        loading = false;
    }

    private void showForm(Activity activity) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                (FormError error) -> handleConsentResult(activity, error)
        );
    }

    private void onFormError(FormError error) {
        Log.w(TAG, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        AdsManager.updateAdsState();
        loading = false;
    }

    @Override
    public boolean canRequestAds() {
        // Defaults to true when no value is stored, so the first non-forced show always proceeds.
        return AppPreferences.getInstance().getBoolean("consreq", true);
    }

    @Override
    public synchronized void show(Activity activity, String publisherId, boolean showRegardless) {
        // Returns without doing anything when remote config disables ads or a flow is already in
        // progress.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("AD_ENABLED") || loading) {
            return;
        }

        if (!showRegardless && !canRequestAds()) {
            return;
        }

        ConsentRequestParameters request = new ConsentRequestParameters.Builder().build();
        // Set before the asynchronous request, so an overlapping call made before either callback
        // arrives is rejected.
        loading = true;
        consentInformation.requestConsentInfoUpdate(activity, request,
                () -> showForm(activity),
                (FormError error) -> onFormError(error));

        if (consentInformation.isConsentFormAvailable()) {
            onReady();
        }
    }

    @Override
    public void resetAndShow(Activity activity, String publisherId) {
        // Clears the stored consent state and refreshes ad state before the forced show asks the
        // user again.
        consentInformation.reset();
        AdsManager.updateAdsState();
        show(activity, publisherId, true);
    }

}
