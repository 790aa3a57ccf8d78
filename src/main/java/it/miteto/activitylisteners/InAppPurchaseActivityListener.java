/*
 * Shows the AdMob consent form on the screen in front unless the no-ads product has been bought.
 * When an activity resumes, the listener records it as the visible activity, registers with
 * EventBus, initialises ads and checks consent. The Firebase-config and consent-change events
 * repeat the check on the recorded activity. When that activity stops, the listener clears it and
 * unregisters, so the events are ignored until the next resume.
 */
package it.miteto.activitylisteners;

import android.app.Activity;

import quaderix.commonmodule.activitylistener.abstracts.AbstractActivityListener;
import quaderix.commonmodule.eventbus.ConsentsChangedEvent;
import quaderix.commonmodule.eventbus.FirebaseFetchConfigCompleteEvent;

import app.ads.AdsManager;

import consent2.ConsentManager;

import it.miteto.R;
import it.miteto.billing.ProductNames;
import it.miteto.services.InAppPurchaseService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InAppPurchaseActivityListener extends AbstractActivityListener {

    /**
     * The screen that resumed most recently, or null after it stopped; event handlers show the
     * consent form only on this screen.
     */
    private Activity visibleActivity;

    private static InAppPurchaseActivityListener instance;
    /**
     * A lazily created singleton, so every lifecycle callback and EventBus subscription goes
     * through one object.
     */
    public static InAppPurchaseActivityListener getInstance()
    {
        if (instance == null)
            instance = new InAppPurchaseActivityListener();

        return instance;
    }
    private InAppPurchaseActivityListener(){}


    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        visibleActivity = activity;

        // EventBus rejects registering the same subscriber twice, and onActivityResumed runs on
        // every screen change, hence the guard.
        if (EventBus.getDefault().isRegistered(this) == false)
            EventBus.getDefault().register(this);

        AdsManager.initMobileAds();

        checkAdmobConsent(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);

        // Clearing the activity stops event handlers from using an activity that is no longer
        // visible; an earlier screen stopping after the next one resumed leaves it alone.
        if (activity != visibleActivity)
            return;
        visibleActivity = null;

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    private void checkAdmobConsent(final Activity activity) {
        // A null result from the purchase query means no no-ads purchase was found, so the consent
        // form is requested with the publisher id taken from resources.
        InAppPurchaseService.queryPurchase(ProductNames.no_ads_product, result -> {
            if (result.result == null) {
                //ho controllato se è stato acquistato iap NO-ADS
                ConsentManager.getInstance().show(activity, activity.getString(R.string.admob_pub_id), false);
            }
        });
    }


    /**
     * Both events are delivered on the main thread, so the consent form can be shown directly on
     * the visible activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FirebaseFetchConfigCompleteEvent event) {
        if (visibleActivity != null) {
            checkAdmobConsent(visibleActivity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConsentsChangedEvent event) {
        if (visibleActivity != null) {
            checkAdmobConsent(visibleActivity);
        }
    }




    /**
     * The value 1 is this listener's run order among the AbstractActivityListener listeners.
     */
    @Override
    protected int getOrderToRun() {
        return 1;
    }
}
