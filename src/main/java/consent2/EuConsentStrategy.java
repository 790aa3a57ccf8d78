/*
 * Drives consent through the consent library and waits for its information to be ready. Class
 * loading starts one info update with the publisher id from resources. initThenRun either runs a
 * callback at once, when the update has succeeded, or queues it. A successful update drains the
 * queue. A failed update leaves queued callbacks waiting until a later call starts a new request.
 */
package consent2;

import android.app.Activity;
import android.content.Context;

import quaderix.consentlibrary.ConsentStatus;

import app.ads.AdsManager;
import app.ads.ConsentManager;
import app.util.Logger;

import quaderix.commonmodule.application.AurumApplication;

import quaderix.commonmodule.promise.IOnResultListener;
import quaderix.commonmodule.promise.PromiseResult;
import quaderix.consentlibrary.ConsentInfoUpdateListener;
import quaderix.consentlibrary.ConsentInformation;

import java.util.LinkedList;
import java.util.Queue;

class EuConsentStrategy implements ConsentStrategy {
    private static boolean ready = false;
    private static boolean requesting = false;
    // Callbacks waiting until the consent information is ready.
    private static final Queue<IOnResultListener> pending = new LinkedList<>();
    private static ConsentInformation consentInformation;

    static {
        initThenRun(getPublisherId(), EuConsentStrategy::onInitialized);
    }

    static ConsentInformation getConsentInformation() {
        return consentInformation;
    }

    static Queue<IOnResultListener> getPending() {
        return pending;
    }

    static void setReady(boolean ready) {
        EuConsentStrategy.ready = ready;
    }

    static void setRequesting(boolean requesting) {
        EuConsentStrategy.requesting = requesting;
    }

    /**
     * The ready check runs callbacks synchronously once an update has succeeded. Otherwise the
     * callback is queued, and the requesting flag allows only one update in flight, so a second
     * call during a pending update just waits in the queue.
     */
    private static synchronized void initThenRun(String publisherId, IOnResultListener callback) {
        if (consentInformation != null && ready) {
            callback.onResult(new PromiseResult(consentInformation, null));
            return;
        }

        pending.add(callback);
        if (consentInformation == null || !ready) {
            if (!requesting) {
                Logger.info(EuConsentStrategy.class, "Init ConsentInformation");

                EuConsentStrategy.consentInformation = ConsentInformation.getInstance(AurumApplication.getContext());
                EuConsentStrategy.requesting = true;
                try {
                    consentInformation.requestConsentInfoUpdate(
                            new String[]{publisherId},
                            new ConsentInfoUpdateListener() {
                                @Override
                                public void onFailedToUpdateConsentInfo(String error) {
                                    // Only requesting is reset here. ready stays false and the
                                    // queue is kept, so the next initThenRun call retries the
                                    // update.
                                    EuConsentStrategy.setRequesting(false);
                                    Logger.error(getClass(), error);
                                }

                                @Override
                                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                                    EuConsentStrategy.setReady(true);
                                    EuConsentStrategy.setRequesting(false);
                                    Logger.info(getClass(), "ConsentInformation ready");

                                    // Each queued callback receives the same consent information
                                    // and is removed as it runs, so none runs twice.
                                    synchronized (EuConsentStrategy.getPending()) {
                                        if (!EuConsentStrategy.getPending().isEmpty()) {
                                            IOnResultListener next = EuConsentStrategy.getPending().poll();
                                            while (next != null) {
                                                next.onResult(new PromiseResult(EuConsentStrategy.getConsentInformation(), null));
                                                next = EuConsentStrategy.getPending().poll();
                                            }
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    // Covers a synchronous throw from the update call by clearing requesting, so a
                    // later call can retry.
                    Logger.logThrowable(EuConsentStrategy.class, e);
                    EuConsentStrategy.setRequesting(false);
                }
            }
        }
    }

    private static String getPublisherId() {
        Context context = AurumApplication.getContext();
        String name = "admob_pub_id";
        // Looks the string resource up by name. If it does not exist, getIdentifier returns 0 and
        // getString throws.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }

    private static void onInitialized(PromiseResult result) {
    }

    @Override
    public boolean canRequestAds() {
        // Returns false once any status other than UNKNOWN is stored. With UNKNOWN it returns true
        // when the location is in the EEA or unknown, or when the information is not yet ready.
        if (!EuConsentStrategy.consentInformation
                .getConsentStatus()
                .equals(ConsentStatus.UNKNOWN)) {
            return false;
        }

        return EuConsentStrategy.consentInformation.isRequestLocationInEeaOrUnknown() || !ready;
    }

    @Override
    public synchronized void show(Activity activity, String publisherId, boolean showRegardless) {
        initThenRun(publisherId, new IOnResultListener() {
            private static void updateAds(ConsentStatus status) {
                AdsManager.updateAdsState();
            }

            @Override
            public synchronized void onResult(PromiseResult dto) {
                ConsentInformation bean = (ConsentInformation) dto.result;
                ConsentStatus status = bean.getConsentStatus();
                // Outside the EEA a non-forced call only refreshes ad state. A forced call, or an
                // UNKNOWN status, opens the form and returns, leaving the ad refresh to the form
                // callback. A known status inside the EEA also just refreshes ad state.
                if (!showRegardless &&
                        !bean.isRequestLocationInEeaOrUnknown()) {
                    Logger.debug(getClass(),"Not in EU, displaying normal ads");
                } else {
                    if (showRegardless ||
                            status.equals(ConsentStatus.UNKNOWN)) {
                        ConsentManager.getInstance().showConsentForm(
                                activity,
                                newStatus -> updateAds(newStatus));

                        return;
                    }
                }

                AdsManager.updateAdsState();
            }
        });
    }

    @Override
    public void resetAndShow(Activity activity, String publisherId) {
        // Nothing is cleared here; the forced flag alone makes the form show again.
        show(activity, publisherId, true);
    }
}
