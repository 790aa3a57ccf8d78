/*
 * Runs consent checks on one ConsentInformation object that all instances share through static
 * state. At class load it starts a consent info update, using the pub id read from resources.
 * Callers reach the object through getConsentInformation, which answers at once when the object is
 * ready and otherwise queues the listener until an update succeeds. checkConsent then either shows
 * PersonalizedFormDialog or just notifies AdService, and isConsentRequired reads the same shared
 * object.
 */
package quaderix.commonmodule.admobconsent;

import android.app.Activity;
import android.content.Context;

import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.promise.IOnResultListener;
import quaderix.commonmodule.promise.PromiseResult;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.services.admob.AdService;
import quaderix.commonmodule.services.admob.PersonalizedFormDialog;
import quaderix.consentlibrary.ConsentInfoUpdateListener;
import quaderix.consentlibrary.ConsentInformation;
import quaderix.consentlibrary.ConsentStatus;

import java.util.LinkedList;
import java.util.Queue;

class EuConsent implements IAdmobConsent {

    /**
     * Set true only by a successful update and never cleared, so every later call skips the
     * request.
     */
    private static boolean isConsentInformationReady = false;
    /**
     * Stops a second update from starting while one is in flight; it is cleared on success, on
     * failure and on a thrown exception.
     */
    private static boolean isInRequestConsentInfoUpdate = false;
    private static ConsentInformation _consentInformation;
    /**
     * Listeners waiting for a successful update, answered in arrival order by
     * onConsentInfoUpdated.
     */
    private static final Queue<IOnResultListener<ConsentInformation>> pendingGetConsentInformationQueue = new LinkedList<>();

    static {
        // Passes a no-op listener, so the update begins before any caller asks for it.
        getConsentInformation(getPubId(), result -> {});
    }

    private static String getPubId() {
        Context context = AurumApplication.getContext();
        // Looks up the string resource named admob_pub_id in the app package; if it is absent the
        // identifier is 0 and getString throws.
        return context.getString(context.getResources().getIdentifier("admob_pub_id", "string", context.getPackageName()));
    }

    private static synchronized void getConsentInformation(String pubId, IOnResultListener<ConsentInformation> onResultListener) {
        if (_consentInformation != null && isConsentInformationReady) {
            onResultListener.onResult(new PromiseResult<>(_consentInformation, null));
            return;
        }
        // Queued even when a request is already running; after a failure the listener waits until
        // a later call starts an update that succeeds.
        pendingGetConsentInformationQueue.add(onResultListener);
        if (_consentInformation == null || !isConsentInformationReady) {
            if (!isInRequestConsentInfoUpdate) {
                LogService.i(EuConsent.class, "Init ConsentInformation");
                _consentInformation = ConsentInformation.getInstance(AurumApplication.getContext());
                isInRequestConsentInfoUpdate = true;
                try {
                    _consentInformation.requestConsentInfoUpdate(new String[]{pubId}, new ConsentInfoUpdateListener() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            isConsentInformationReady = true;
                            isInRequestConsentInfoUpdate = false;
                            LogService.i(getClass(), "ConsentInformation ready");
                            synchronized (pendingGetConsentInformationQueue) {
                                // The emptiness check is needed because the do-while calls the
                                // first polled listener without testing it for null.
                                if (!pendingGetConsentInformationQueue.isEmpty()) {
                                    IOnResultListener<ConsentInformation> listener = pendingGetConsentInformationQueue.poll();
                                    do {
                                        listener.onResult(new PromiseResult<>(_consentInformation, null));
                                        listener = pendingGetConsentInformationQueue.poll();
                                    } while (listener != null);
                                }
                            }
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(String errorDescription) {
                            // Only the in-flight flag is cleared; queued listeners are neither
                            // answered nor dropped.
                            isInRequestConsentInfoUpdate = false;
                            LogService.e(getClass(), errorDescription);
                        }
                    });
                } catch (Exception ex) {
                    LogService.e(EuConsent.class, ex);
                    isInRequestConsentInfoUpdate = false;
                }
            }
        }
    }

    @Override
    public void reset(Activity activity, String pubId) {
        // Clears no stored consent; it is a forced check, which always shows the form.
        checkConsent(activity, pubId, true);
    }

    @Override
    public synchronized void checkConsent(Activity activity, String pubId, boolean forceToCheck) {
        getConsentInformation(pubId, new IOnResultListener<ConsentInformation>() {
            @Override
            public synchronized void onResult(PromiseResult<ConsentInformation> result) {
                ConsentInformation consentInformation = result.result;
                ConsentStatus consentStatus = consentInformation.getConsentStatus();
                // Forced checks and requests from the EEA or an unknown location go on; anywhere
                // else ads are just refreshed. Example: forceToCheck false, outside the EEA,
                // status UNKNOWN gives the log line and a plain onStateChanged.
                if (forceToCheck || consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // True when forced or when no choice is recorded yet; the form is then shown,
                    // and AdService is notified after the user's choice.
                    boolean isNonPersonalized = forceToCheck || consentStatus.equals(ConsentStatus.UNKNOWN);
                    if (isNonPersonalized) {
                        PersonalizedFormDialog.getInstance().displayConsentForm(activity, choice -> AdService.onStateChanged());
                    } else {
                        AdService.onStateChanged();
                    }
                } else {
                    LogService.d(getClass(), "Not in EU, displaying normal ads");
                    AdService.onStateChanged();
                }
            }
        });
    }

    @Override
    public boolean isConsentRequired() {
        // Any recorded status means consent is not required. This reads the object created when
        // the class loaded and does not wait for readiness.
        if (!_consentInformation.getConsentStatus().equals(ConsentStatus.UNKNOWN)) {
            return false;
        }
        //è in Eu a non so se è in Eu
        return _consentInformation.isRequestLocationInEeaOrUnknown() || !isConsentInformationReady;
    }
}
