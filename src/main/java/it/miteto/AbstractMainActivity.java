/*
 * Base main screen that sets up ads, the navigation drawer and the two main actions: saving the
 * current position and navigating to the last saved one. onCreate loads the per-page ad
 * configuration and the drawer. onResume handles widget intents, may restart through the splash
 * screen after 30 minutes, shows a pending interstitial after a save, refreshes banners and
 * restarts the last-position timer. Both actions share blockButtons and pass through a GPS check
 * that can resume them later through a permission listener or an EnableGpsResultEvent. Static
 * flags are read in onResume and cleared at its end.
 */
package it.miteto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import quaderix.commonmodule.AbstractActivity;
import quaderix.commonmodule.activitylistener.AurumActivityListener;
import quaderix.commonmodule.activitylistener.IActivityListener;
import quaderix.commonmodule.activitylistener.abstracts.AbstractActivityListener;
import quaderix.commonmodule.activitylistener.rate.CondividiAppActivityListener;
import quaderix.commonmodule.activitylistener.rate.RateAppActivityListener;
import quaderix.commonmodule.eventbus.AdAvailableEvent;
import quaderix.commonmodule.eventbus.ConsentsChangedEvent;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.services.admob.AbstractAdUnitService;
import quaderix.commonmodule.services.admob.AdCache;
import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gun0912.tedpermission.PermissionListener;

import it.miteto.activitylisteners.InAppPurchaseActivityListener;
import it.miteto.adconfig.AdConfigService;
import it.miteto.custom_views.LastPositionTimerView;
import it.miteto.database.ILocationEntity;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.events.EnableGpsResultEvent;
import it.miteto.firebase.cloudmessaging.ManageDataFromCloudMessaging;
import it.miteto.history.HistoryActivity;
import it.miteto.newlook.NewLookUpdatePositionActivity;
import it.miteto.settings.MiteToSettings;
import it.miteto.steps.StepEventEnum;
import it.miteto.steps.StepService;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.EnableShareAppFirebaseConfig;
import it.miteto.utility.MyFirebaseDynamicLinks;
import it.miteto.utility.PagesEnum;
import it.miteto.utility.ShowDialogAddWidgetToHome;
import it.miteto.v3.MiteToService;
import it.miteto.widget.AddWidgetToHomeConfigFirebase;
import it.miteto.widget.AddWidgetToHomeFirebaseConfigDTO;
import it.miteto.widget.WidgetEnum;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractMainActivity extends AbstractActivity implements IActivityListener {

    /**
     * Re-entry guard shared by memorizzaPosizione and trovaAuto. It is set when either action
     * starts and cleared when the GPS check returns false, when permission is granted, when no
     * saved location exists, and on every onResume.
     */
    protected boolean blockButtons = false;

    public NavigationDrawerFragment mNavigationDrawerFragment;

    public AbstractAdUnitService<AdView> adBannerMain;
    public AbstractAdUnitService<InterstitialAd> adInterstitialDopoMemorizzazione;
    /**
     * Static, so this reference is kept by the class rather than by one activity instance and is
     * reassigned in onCreate, onResume and initBanners.
     */
    public static AbstractAdUnitService<InterstitialAd> adInterstitialNavigazione;
    public static AbstractAdUnitService<InterstitialAd> adInterstitialHistory;
    private LastPositionTimerView lastPositionTimerView;

    private AdConfigService adConfigServiceMain;
    private AdConfigService adConfigServiceNavigazione;
    private AdConfigService adConfigServiceHistory;
    private AdConfigService adConfigServiceMemorizzazione;
    private View lastPositionTimer;

    /**
     * When true, onResume skips widget-intent handling and the splash check, and shows the
     * after-save interstitial once. onResume then clears it.
     */
    public static boolean IS_RETURN_FROM_MEMORIZZAZIONE;
    /**
     * Set in onResume when the intent carries a widget action. It suppresses the splash restart
     * and the history banner preload for that resume, then is reset together with
     * OPERATION_FROM_WIDGET.
     */
    public static boolean IS_CALLED_FROM_WIDGET;
    public static String OPERATION_FROM_WIDGET = "";

    /**
     * Granting clears blockButtons before retrying memorizzaPosizione, because that method returns
     * at once while the flag is still true.
     */
    public final PermissionListener permissionlistenerMemorizza = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            blockButtons = false;
            StepService.onEvent(AbstractMainActivity.this, StepEventEnum.step_on_request_permission_location_ok);
            memorizzaPosizione(null);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            StepService.onEvent(AbstractMainActivity.this, StepEventEnum.step_on_request_permission_location_ko);
        }

    };


    /**
     * Same retry pattern for finding the car: clear the guard, then call trovaAuto again. A denial
     * does nothing.
     */
    public final PermissionListener permissionlistenerTrova = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            blockButtons = false;
            trovaAuto(null);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
        }

    };


    /**
     * Listeners are returned in insertion order. The share listener is included only when the
     * remote share-app config enables it, so the array has three or four entries.
     */
    @Override
    public AbstractActivityListener[] callbacks() {
        List<AbstractActivityListener> activityListeners = new LinkedList<>();

        activityListeners.add(AurumActivityListener.getInstance());
        activityListeners.add(RateAppActivityListener.getInstance());
        activityListeners.add(InAppPurchaseActivityListener.getInstance());
        if (new EnableShareAppFirebaseConfig().get().activityListener) {
            activityListeners.add(CondividiAppActivityListener.getInstance());
        }

        return activityListeners.toArray(new AbstractActivityListener[0]);
    }

    /**
     * Called in onCreate before the drawer fragment is looked up, so the subclass's layout must
     * already contain navigation_drawer2 and drawer_layout2 for the drawer to be set up.
     */
    public abstract void setRootLayout();


    /**
     * Persists the choice in the CAR_FIND_SETTINGS settings, which executeMemorizzaPosizione later
     * reads to pick the update screen, then lets the subclass apply it to the views.
     */
    public void applyTemplate(TemplateEnum template) {
        MiteToSettings activityCfs = MiteToSettings.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        activityCfs.template = template;
        activityCfs.save();
        this.changeTemplate(template);
    }

    protected abstract void changeTemplate(TemplateEnum template);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One configuration per page. onResume and the action methods read these fields, so they
        // must be assigned here before any of that code runs.
        adConfigServiceMain = AdConfigService.getAdConfiguration(PagesEnum.MAIN);
        adConfigServiceNavigazione = AdConfigService.getAdConfiguration(PagesEnum.NAVIGAZIONE);
        adConfigServiceHistory = AdConfigService.getAdConfiguration(PagesEnum.HISTORY);
        adConfigServiceMemorizzazione = AdConfigService.getAdConfiguration(PagesEnum.MEMORIZZAZIONE);

        // initInterstitialNavigazione only loads the ad when a saved location exists.
        if (adConfigServiceNavigazione.canShowInterstitial()) {
            this.initInterstitialNavigazione();
        }
        // The content view must exist before findFragmentById, otherwise the drawer fragment is
        // not found.
        this.setRootLayout();
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer2);
        // Set up the drawer.
        if (mNavigationDrawerFragment != null) {
            // Layouts without the fragment simply get no drawer.
            mNavigationDrawerFragment.setUp(
                    R.id.navigation_drawer2,
                    (DrawerLayout) findViewById(R.id.drawer_layout2),
                    this);
        }

        MyFirebaseDynamicLinks.receiveDynamicLink(this);
        StepService.onEvent(this, StepEventEnum.step_on_boarding);
        // The flag is removed before the dialog is built, so the news dialog appears only once
        // even if it is never confirmed.
        if (SharePreferenceService.getInstance().getBoolean("From_226_To_227", false)) {
            SharePreferenceService.getInstance().remove("From_226_To_227");
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.novita)
                    .setMessage(R.string.mex_presentazione_preferiti)
                    .setNeutralButton(android.R.string.yes, (di, i) -> {
                        di.dismiss();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the save screen skips both widget handling and the splash timeout.
        if (!IS_RETURN_FROM_MEMORIZZAZIONE) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (action == null) {
                    action = "";
                }
                // Clearing the action stops a later onResume on the same intent from repeating the
                // widget operation.
                if (action.equals("it.miteto.intent.action.memorizzazione")) {
                    intent.setAction("");
                    IS_CALLED_FROM_WIDGET = true;
                    OPERATION_FROM_WIDGET = "memorizzazione";
                    this.memorizzaPosizione(null);
                } else if (action.equals("it.miteto.intent.action.trova")) {
                    intent.setAction("");
                    IS_CALLED_FROM_WIDGET = true;
                    OPERATION_FROM_WIDGET = "trova";
                    this.trovaAuto(null);
                }
            }

            if (!IS_CALLED_FROM_WIDGET) {
                // Elapsed minutes since the splash last ran. For example, 45 minutes gives a
                // restart and 29 minutes 59 seconds truncates to 29, which does not. If the time
                // was never stored the value is -1, so the elapsed time is roughly the whole epoch
                // and a restart always follows.
                long executedSplashScreean = SharePreferenceService.getInstance().getExecutedSplashScreean();
                long minutes = TimeUnit.MILLISECONDS.toMinutes((System.currentTimeMillis() - executedSplashScreean));
                if (minutes >= 30) {
                    LogService.w(this.getClass(), "REINIT APP");
                    Intent intentSplash = new Intent(this, SplashScreenActivity.class);
                    this.startActivity(intentSplash);
                    this.finish();
                }
            }
        }

        // Re-enables the buttons after returning from any screen opened by an action.
        blockButtons = false;
        // The interstitial field is only assigned in executeMemorizzaPosizione, so nothing is
        // shown unless a save screen was actually opened.
        if (IS_RETURN_FROM_MEMORIZZAZIONE) {
            IS_RETURN_FROM_MEMORIZZAZIONE = false;
            if (adInterstitialDopoMemorizzazione != null) {
                if (adConfigServiceMemorizzazione.canShowInterstitial()) {
                    this.adInterstitialDopoMemorizzazione.showADS();
                }
            }
        }
        initBanners();

        if (adConfigServiceNavigazione.canShowInterstitial()) {
            initInterstitialNavigazione();
        }
        if (adConfigServiceHistory.canShowInterstitial()) {
            initInterstitialHistory();
        }

        // The timer view is recreated on each resume. The previous loop is stopped first so two
        // loops never update the same view.
        lastPositionTimer = findViewById(R.id.lastPositionTimer);
        if (lastPositionTimer != null) {
            if (lastPositionTimerView != null) {
                lastPositionTimerView.stopLoop();
                lastPositionTimerView = null;
            }
            lastPositionTimerView = new LastPositionTimerView(this, lastPositionTimer);
            lastPositionTimerView.startLoop();
        }

        // The widget flags are reset last, after initBanners has read IS_CALLED_FROM_WIDGET, so
        // the next resume starts clean.
        ManageDataFromCloudMessaging.manageData(this);
        this.manageShowDialogAdWidgetToHome();
        IS_RETURN_FROM_MEMORIZZAZIONE = false;
        IS_CALLED_FROM_WIDGET = false;
        OPERATION_FROM_WIDGET = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // lastPositionTimerView is only created when the lastPositionTimer view exists, so
        // checking the view is what guards the call.
        if (lastPositionTimer != null) {
            lastPositionTimerView.stopLoop();
        }
    }


    /**
     * Shows the add-widget prompt when remote config enables it and the app has been opened at
     * least minCountAppOpen times. Any exception is logged instead of thrown, including the
     * IllegalArgumentException from WidgetEnum.valueOf on an unknown widget name, so onResume
     * carries on.
     */
    private void manageShowDialogAdWidgetToHome() {
        try {
            AddWidgetToHomeConfigFirebase addWidgetToHomeConfigFirebase = new AddWidgetToHomeConfigFirebase();
            AddWidgetToHomeFirebaseConfigDTO addWidgetToHomeFirebaseConfigDTO = addWidgetToHomeConfigFirebase.get();
            if (addWidgetToHomeFirebaseConfigDTO.showAddWidget && SharePreferenceService.getInstance().getCountOpenApp() >= addWidgetToHomeFirebaseConfigDTO.minCountAppOpen) {
                ShowDialogAddWidgetToHome.showIfPossible(this, WidgetEnum.valueOf(addWidgetToHomeFirebaseConfigDTO.widget));
            }
        } catch (Exception e) {
            LogService.e(this.getClass(), e);
        }
    }

    /**
     * Left empty; ads are set up by initBanners and the init methods called from onCreate and
     * onResume.
     */
    @Override
    protected void initAds() {
    }

    @Override
    protected List<AbstractAdUnitService<AdView>> getAdUnits() {
        // initBanners must have run first, because List.of rejects null elements.
        return List.of(adBannerMain);
    }

    public void initInterstitialDopoMemorizzazione() {
        // Loaded just before the update screen opens, so onResume can show it when the user
        // returns with IS_RETURN_FROM_MEMORIZZAZIONE set.
        adInterstitialDopoMemorizzazione = AdCache.getInterstitial(AdInfoEnum.MEMORIZZAZIONE_INTERSTITIAL.adInfo, this, true);
    }

    public void initInterstitialNavigazione() {

        // The navigation interstitial is only prepared when there is a saved location to navigate
        // to.
        if (LocationHistoryDao.getInstance().getLastLocation() != null) {
            adInterstitialNavigazione = AdCache.getInterstitial(AdInfoEnum.NAVIGAZIONE_INTERSTITIAL.adInfo, this, true);
        }
    }

    public void initInterstitialHistory() {
        adInterstitialHistory = AdCache.getInterstitial(AdInfoEnum.HISTORY_INTERSTITIAL.adInfo, this, true);
    }

    /**
     * The main banner is always fetched but only shown if the main config allows it. The other
     * banners are pre-initialised only when ad removal has not been purchased. Navigation ads need
     * a saved location, and the history banner is skipped for widget launches.
     */
    public void initBanners() {
        adBannerMain = AdCache.getBanner(AdInfoEnum.MAIN_BANNER.adInfo, this, R.id.ad_view_container, null, true);
        if (adConfigServiceMain.canShowBanner()) {
            adBannerMain.showADS();
        }
        if (!PreferenceBean.get("UNLOCK_STATE", UnlockState.class).isPurchasedUnlockAds()) {
            AdCache.initBanner(AdInfoEnum.MEMORIZZAZIONE_BANNER.adInfo, this, R.id.ad_view_container, true);
            if (LocationHistoryDao.getInstance().getLastLocation() != null) {
                if (adConfigServiceNavigazione.canShowInterstitial())
                    adInterstitialNavigazione = AdCache.getInterstitial(AdInfoEnum.NAVIGAZIONE_INTERSTITIAL.adInfo, this, true);
                AdCache.initBanner(AdInfoEnum.NAVIGAZIONE_BANNER.adInfo, this, R.id.ad_view_container, true);
            }
            if (!IS_CALLED_FROM_WIDGET) {
                AdCache.initBanner(AdInfoEnum.HISTORY_BANNER.adInfo, this, R.id.ad_view_container, true);
            }
        }


    }


    public void goToHistory() {
        Intent i = new Intent(this, HistoryActivity.class);
        this.startActivity(i);
    }

    /**
     * The View parameter lets layouts bind this as an onClick handler; it is not read. When the
     * GPS check returns false the guard is released, and the save may resume later through
     * permissionlistenerMemorizza or the ENABLE_GPS_FOR_MEMORIZZA_POSIZIONE case in
     * onMessageEvent.
     */
    public void memorizzaPosizione(View view) {
        if (blockButtons) {
            return;
        }
        blockButtons = true;
        StepService.onEvent(this, StepEventEnum.step_on_request_mem);
        if (Util.checkGpsEnabled(this, RequestIntentEnum.ENABLE_GPS_FOR_MEMORIZZA_POSIZIONE, permissionlistenerMemorizza)) {
            executeMemorizzaPosizione();
        } else {
            blockButtons = false;
        }
    }

    /**
     * blockButtons stays set here and is released by onResume when the user comes back. Only
     * NUOVO_STYLE selects the new-look screen; any other template uses UpdatePositionActivity.
     */
    private void executeMemorizzaPosizione() {
        if (adConfigServiceMemorizzazione.canShowInterstitial()) {
            initInterstitialDopoMemorizzazione();
        }
        Class c = UpdatePositionActivity.class;
        MiteToSettings settings = MiteToSettings.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        if (settings.template.equals(TemplateEnum.NUOVO_STYLE)) {
            c = NewLookUpdatePositionActivity.class;
        }
        startActivity(new Intent(AbstractMainActivity.this, c));
    }

    public void trovaAuto(View view) {
        if (blockButtons) {
            return;
        }
        blockButtons = true;
        if (Util.checkGpsEnabled(AbstractMainActivity.this, RequestIntentEnum.ENABLE_GPS_FOR_TROVA_AUTO, permissionlistenerTrova)) {
            executeTrovaAuto();
        } else {
            blockButtons = false;
        }
    }

    /**
     * A location counts as missing only when both coordinates are exactly the string "0". For
     * example, "0" and "12.3" still navigates, and "0.0" also counts as valid because the check
     * compares text. On success the guard stays set until the next onResume.
     */
    private void executeTrovaAuto() {
        LocationHistoryEntity newLocation = LocationHistoryDao.getInstance().getLastLocation();
        if (newLocation != null && (!newLocation.latitude.equals("0") || !newLocation.longitude.equals("0"))) {
            goToPosition(newLocation);
        } else {
            blockButtons = false;
            MyAlertDialog.showAlertDialog(this, R.string.no_posizioni_mem, android.R.string.ok, null);
        }
    }


    /**
     * The remote-config boolean USE_MY_NAVIGATOR picks the in-app navigator; otherwise the Google
     * navigator is used.
     */
    private void goToPosition(ILocationEntity newLocation) {
        MiteToService.goToPosition(this,
                FirebaseRemoteConfig.getInstance().getBoolean("USE_MY_NAVIGATOR") ? MethodFindCarEnum.MY_NAVIGATOR : MethodFindCarEnum.GOOGLE_NAVIGATOR,
                newLocation);
    }


    /**
     * Only GPS-enable request codes are handled. RESULT_OK maps to OK, and any other code,
     * including a cancel, maps to KO. The event is posted so that onMessageEvent can resume the
     * pending action.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (RequestIntentEnum.isGpsEnableOperation(requestCode)) {
            RequestIntentEnum rie = RequestIntentEnum.fromValue(requestCode);
            EnableGpsResultEnum egre;
            if (resultCode == RESULT_OK) {
                egre = EnableGpsResultEnum.OK;
            } else {
                egre = EnableGpsResultEnum.KO;
            }
            EventBus.getDefault().post(new EnableGpsResultEvent(rie, egre));
            if (egre.equals(EnableGpsResultEnum.OK)) {
                StepService.onEvent(this, StepEventEnum.step_on_request_enable_gps_ok);
            } else {
                StepService.onEvent(this, StepEventEnum.step_on_request_enable_gps_ko);
            }
        }
    }

    public void openMenu(View view) {
        mNavigationDrawerFragment.open();
    }


    /**
     * On OK, continues the action that asked for GPS, skipping the guard and GPS check already
     * done. KO results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnableGpsResultEvent event) {
        if (event.enableGpsResultEnum.equals(EnableGpsResultEnum.OK)) {
            if (event.requestIntentEnum.equals(RequestIntentEnum.ENABLE_GPS_FOR_MEMORIZZA_POSIZIONE)) {
                executeMemorizzaPosizione();
            } else if (event.requestIntentEnum.equals(RequestIntentEnum.ENABLE_GPS_FOR_TROVA_AUTO)) {
                executeTrovaAuto();
            }
        }
    }

    /**
     * When an ad is available the privacy step is recorded and onboarding is logged again.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final AdAvailableEvent event) {
        if (event.isAvailable) {
            StepService.onEvent(this, StepEventEnum.step_on_request_privacy_ok);
            StepService.onEvent(this, StepEventEnum.step_on_boarding);
        }
    }

    /**
     * When consents are approved the consent step is recorded and onboarding is logged again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ConsentsChangedEvent event) {
        if (event.approved) {
            StepService.onEvent(this, StepEventEnum.step_on_request_consents_ok);
            StepService.onEvent(this, StepEventEnum.step_on_boarding);
        }
    }

    private void saveTestPosition(int i) {
    }

}
