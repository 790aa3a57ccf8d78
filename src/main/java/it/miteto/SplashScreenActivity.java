/*
 * Shows the launch screen: a progress bar fills over a duration chosen from the ad settings and
 * the launch action, while an app-open ad may load and show. onCreate fetches remote config, keeps
 * cloud-message action extras, sets up ads and picks the main activity class. onResume starts the
 * progress and logo animations once. When the progress ends and no app-open ad was shown, the
 * consents panel appears if remote config asks for it and consents are unapproved; otherwise the
 * main activity opens. If the ad shows first, closing it opens the main activity instead.
 */
package it.miteto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import quaderix.commonmodule.consents.ConsentListener;
import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.firebase_utilities.RemoteConfigLoader;
import quaderix.commonmodule.services.admob.AbstractAdUnitService;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import ads.config.PageAdManager;

import app.purchase.ads.AdDisplayHelper;

import ads.AdManager;

import app.ads.AdUnitFactory;
import app.ads.AdsManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import miteto.core.AppPreferences;
import miteto.core.MiteToBaseActivity;

import app.util2.DialogUtils;

import it.miteto.steps.StepService;

import app.util.Logger;

import it.miteto.firebase.cloudmessaging.ManageDataFromCloudMessaging;

import it.miteto.database.dao.LocationHistoryDao;

import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.newlook.NewLookMainActivity;
import it.miteto.settings.MiteToSettings;
import it.miteto.settings.CloudMessagingPersistentData;
import it.miteto.steps.StepEventEnum;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;

import java.util.HashMap;
import java.util.Map;

public class SplashScreenActivity extends AppCompatActivity {

    private PageAdManager adConfiguration;
    private AbstractAdUnitService appOpenAdService;
    /**
     * animationFinished and appOpenAdShown are set by the progress end and the ad load callback;
     * whichever comes first decides the navigation path, and the other then does not navigate.
     */
    private boolean animationFinished = false;
    private boolean appOpenAdShown = false;
    /**
     * Stops onResume from starting a second progress run.
     */
    private boolean progressStarted = false;
    private SeekBar seekBar;
    private View consentsView;
    private ImageView logoView;
    /**
     * Replaced by NewLookMainActivity in onCreate for the NUOVO_STYLE template.
     */
    private Class mainActivityClass = MainActivity.class;

    private void onRemoteConfigFetched() {
        PageAdManager.clearMap();
        StepService.onEvent(this, StepEventEnum.step_on_install);
    }

    private void onAppOpenAdShown() {
        adConfiguration.onInterstitialShow();
    }

    /**
     * Shows the ad only while the progress still runs, because after the progress ends navigation
     * is already under way. appOpenAdShown is set right after showIfReady is called, so the
     * progress end skips its own navigation and leaves it to the close listener.
     */
    private void onAppOpenAdLoaded() {
        if ( !animationFinished ) {
            appOpenAdService.showIfReady();
            appOpenAdShown = true;
        }

        Logger.debug(getClass(), "appOpenAdUnitService loaded");
    }

    /**
     * Registered as the app-open ad close listener; it goes straight to the main activity, so the
     * consents panel is not offered on this path.
     */
    private void navigateAfterAd(String action) {
        openMainActivity(action);
    }

    private void showConsentsOrNavigate(String action) {
        ConsentsStates consentsState = PreferenceBean.get("CONSENTS_STATE", ConsentsStates.class);
        // Both conditions are needed: the remote config switch consents_on_splash_screen is on and
        // the stored state is unapproved; otherwise navigation is immediate.
        if ( isConsentsOnSplashEnabled() && !consentsState.isApproved() ) {
            // The consents panel fades in over 1000 ms within the root layout. Its OK button
            // continues with the same action, while the two links only open the terms and privacy
            // pages and leave the splash in place.
            Transition transition = new Fade();
            transition.setDuration(1000);
            transition.addTarget(consentsView);
            ViewGroup rootLay = findViewById(R.id.root);
            TransitionManager.beginDelayedTransition(rootLay, transition);
            consentsView.setVisibility(View.VISIBLE);
            findViewById(R.id.okButton).setOnClickListener(v -> onConsentOk(action, v));
            findViewById(R.id.link_condizioni_uso).setOnClickListener(v -> onTermsClick(v));
            findViewById(R.id.link_privacy_policy).setOnClickListener(v -> onPrivacyClick(v));
        } else {
            openMainActivity(action);
        }
    }

    private boolean isConsentsOnSplashEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("consents_on_splash_screen");
    }

    /**
     * Builds the app-open unit from MAIN_APP_OPEN through the interstitial factory; onResume calls
     * this again when no service exists or the earlier one has been shown.
     */
    private AbstractAdUnitService createAppOpenAdService() {
        Logger.debug(getClass(), "appOpenAdUnitService load");

        return AdUnitFactory.createInterstitialAdUnit(this, AdInfoEnum.MAIN_APP_OPEN.adInfo, false, null);
    }

    /**
     * Finishing the splash keeps it out of the back stack, so Back from the main activity does not
     * return here. The launch action and link are passed on unchanged.
     */
    private void openMainActivity(String action) {
        Intent mainIntent = new Intent(this, mainActivityClass);
        mainIntent.setAction(action);
        mainIntent.setData(getIntent().getData());
        this.startActivity(mainIntent);
        this.finish();
    }

    /**
     * finalProgress is the whole fill time in milliseconds: the bar goes from 0 to its max over
     * it, for example 2000 ms for the memorizzazione action when the MAIN page cannot show an
     * interstitial.
     */
    private void animateProgress(long finalProgress, String action) {
        ValueAnimator animator = ValueAnimator.ofInt(0, seekBar.getMax());
        animator.setDuration(finalProgress);
        animator.addUpdateListener(this::onProgressUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set before the check, so an ad that loads later is no longer shown.
                animationFinished = true;
                if ( !appOpenAdShown ) {
                    showConsentsOrNavigate(action);
                }
            }
        });
        animator.start();
    }

    private void onProgressUpdate(ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        seekBar.setProgress(progress);
    }

    private void onConsentOk(String action, View v) {
        DialogUtils.approveConsents(this);
        StepService.onEvent(this, StepEventEnum.step_on_request_consents_ok);
        openMainActivity(action);
    }

    private void onTermsClick(View view) {
        ConsentListener.openTermsOfUse(this);
    }

    private void onPrivacyClick(View view) {
        ConsentListener.openPrivacyPolicy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The remote config fetch runs before anything else. onRemoteConfigFetched runs as its
        // callback, clearing the page ad map and logging the install step.
        RemoteConfigLoader.fetchRemoteConfig(this::onRemoteConfigFetched);

        // Keep the firebase_action extras of a cloud message for later use
        Intent intent = this.getIntent();
        if ( intent != null ) {
            Bundle bundle = intent.getExtras();
            // Only bundles with a cloud-message action key are copied, and of those only keys
            // starting with firebase_action; getString gives null for a value that is not a
            // String. The pairs go into the CMPD preference object.
            if ( bundle != null && ManageDataFromCloudMessaging.containsActionKey(bundle) ) {
                Map<String,String> params = new HashMap<>();
                for ( String key : bundle.keySet() ) {
                    if ( key.startsWith("firebase_action") ) {
                        params.put(key, bundle.getString(key));
                    }
                }

                CloudMessagingPersistentData cmpd = PreferenceBean.get(
                        "CMPD",
                        CloudMessagingPersistentData.class);
                cmpd.putData(params);
            }
        }

        // Main App Open Ad
        adConfiguration = PageAdManager.getAdConfiguration(PagesEnum.MAIN);
        AdsManager.initMobileAds();
        // With ads enabled and an interstitial allowed on the MAIN page, the app-open service is
        // created here so it can start loading early; its load and close listeners are added in
        // onResume. Otherwise, including when ads are off, a navigation interstitial is shown and
        // preloaded only if a last location exists, and a banner is loaded.
        if ( AdsManager.areAdsEnabled() && adConfiguration.canShowInterstitial() ) {
            appOpenAdService = createAppOpenAdService();
            appOpenAdService.addShowListener(this::onAppOpenAdShown);
        } else {
            if ( LocationHistoryDao.getInstance().getLastLocation() != null ) {
                AdDisplayHelper.showAd(this, PagesEnum.NAVIGAZIONE, AdInfoEnum.NAVIGAZIONE_INTERSTITIAL);
                AdManager.getInstance().loadInterstitial(this);
            }
            AdManager.getInstance().loadBanner(this);
        }


        setContentView(R.layout.activity_splash_screen);
        seekBar = findViewById(R.id.seekBar);

        consentsView = findViewById(R.id.consents);
        // Hidden until the progress ends and showConsentsOrNavigate reveals it.
        consentsView.setVisibility(View.GONE);

        logoView = findViewById(R.id.logo);
        MiteToSettings settings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        // mainActivityClass must be set before the animation ends, because openMainActivity reads
        // it. The NUOVO_STYLE template routes to NewLookMainActivity.
        if ( settings.template.equals(TemplateEnum.NUOVO_STYLE) ) {
            mainActivityClass = NewLookMainActivity.class;
        }
        ConsentsStates consentsState = PreferenceBean.get("CONSENTS_STATE", ConsentsStates.class);
        // Analytics stays off while consents are unapproved.
        if ( !consentsState.isApproved() ) {
            RemoteConfigLoader.setAnalyticsEnabled(this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any of these flags means this activity has already started its progress or handed off
        // navigation, so coming back from the ad or the consents, or while the progress still
        // runs, must not restart the progress bar and animation.
        if ( progressStarted || animationFinished || appOpenAdShown ) {
            return;
        }
        progressStarted = true;

        animationFinished = false;
        appOpenAdShown = false;

        Intent intent = getIntent();
        String action = intent != null ? intent.getAction() : null;
        long finalProgress;
        // Durations in ms: 4500 while waiting for an app-open ad, 4000 for the trova action, 2000
        // for memorizzazione, 3600 for any other action or with ads off.
        if ( AdsManager.areAdsEnabled() ) {
            if ( adConfiguration.canShowInterstitial() ) {
                // The service built in onCreate is reused unless it is missing or has already been
                // shown.
                if ( appOpenAdService == null || appOpenAdService.isShown() ) {
                    appOpenAdService = createAppOpenAdService();
                }

                appOpenAdService.addLoadListener(this::onAppOpenAdLoaded);
                appOpenAdService.addCloseListener( () -> navigateAfterAd(action));
                finalProgress = 4500;
            } else {
                // Here the navigation interstitial needs at least one stored location row; the
                // native MAIN banner is passed only for the new style template.
                if ( LocationHistoryDao.getInstance().count(LocationHistoryEntity.class) > 0 ) {
                    AdDisplayHelper.showAd(this, PagesEnum.NAVIGAZIONE, AdInfoEnum.NAVIGAZIONE_INTERSTITIAL);
                }
                AdInfoEnum nativeBannerAd = null;
                if ( MiteToBaseActivity.isNewStyleTemplate() ) {
                    nativeBannerAd = AdInfoEnum.MAIN_BANNER_NATIVO;
                }
                AdDisplayHelper.showAds(this, PagesEnum.MAIN, AdInfoEnum.MAIN_BANNER, nativeBannerAd, true);
                if ( action != null && action.equals("it.miteto.intent.action.trova") ) {
                    finalProgress = 4000;
                } else if ( action != null && action.equals("it.miteto.intent.action.memorizzazione") ) {
                    finalProgress = 2000;
                } else {
                    finalProgress = 3600;
                }
            }
        } else {
            finalProgress = 3600;
        }

        animateProgress(finalProgress, action);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_zoom_in);
        logoView.startAnimation(animation);

        // The splash time is recorded on each started run.
        AppPreferences.getInstance().updateLastSplashTime();
    }

}
