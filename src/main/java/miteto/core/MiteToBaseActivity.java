/*
 * Common base for the car-finding activities: builds the navigation drawer, shows one-time update
 * dialogs, runs the two main actions (saving the position and navigating back to the car) and
 * manages ads and the last-position timer. Both actions pass the same gate: the requestInProgress
 * flag, then LocationUtils.checkLocationAccess, then the action at once or a later resume from a
 * permission callback or an EnableGpsResultEvent. onResume also handles widget intent actions and
 * returns to the splash screen after 30 idle minutes.
 */
package miteto.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.miteto.EnableGpsResultEnum;
import it.miteto.MethodFindCarEnum;
import it.miteto.NavigationDrawerFragment;
import it.miteto.R;
import it.miteto.RequestIntentEnum;
import it.miteto.SplashScreenActivity;
import it.miteto.TemplateEnum;
import it.miteto.UpdatePositionActivity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.history.HistoryActivity;
import it.miteto.newlook.NewLookUpdatePositionActivity;
import it.miteto.settings.MiteToSettings;
import it.miteto.steps.StepEventEnum;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.EnableShareAppFirebaseConfig;
import it.miteto.utility.PagesEnum;
import it.miteto.widget.AddWidgetToHomeConfigFirebase;
import it.miteto.widget.WidgetEnum;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ads.AdManager;

import base.BaseActivity;

import app.helpers.DeepLinkHelper;
import app.helpers.WidgetPinHelper;

import it.miteto.widget.AddWidgetToHomeFirebaseConfigDTO;

import it.miteto.events.EnableGpsResultEvent;
import quaderix.commonmodule.eventbus.AdAvailableEvent;
import quaderix.commonmodule.eventbus.ConsentsChangedEvent;
import it.miteto.steps.StepService;
import it.miteto.database.dao.LocationHistoryDao;
import app.purchase.ads.AdDisplayHelper;
import it.miteto.custom_views.LastPositionTimerView;
import it.miteto.firebase.cloudmessaging.ManageDataFromCloudMessaging;
import app.util.PermissionCallback;
import app.util.Logger;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import quaderix.commonmodule.activitylistener.IActivityListener;
import quaderix.commonmodule.activitylistener.abstracts.AbstractActivityListener;
import quaderix.commonmodule.activitylistener.AurumActivityListener;
import quaderix.commonmodule.activitylistener.rate.RateAppActivityListener;
import quaderix.commonmodule.activitylistener.rate.CondividiAppActivityListener;
import it.miteto.activitylisteners.InAppPurchaseActivityListener;
import it.miteto.database.ILocationEntity;

import static it.miteto.steps.StepEventEnum.*;

public abstract class MiteToBaseActivity extends BaseActivity implements IActivityListener {

	public NavigationDrawerFragment navigationDrawer;

	/**
	 * Static, so shared by every instance; set while an intent action or interstitial is pending
	 * and all reset at the end of onResume.
	 */
	public static boolean showInterstitialOnResume = false;
	public static boolean actionHandled = false;
	public static String pendingAction = "";
	private View positionTimerView;
	private LastPositionTimerView positionTimer;

	/**
	 * Blocks a second memorize or find request while one is being checked; cleared when the check
	 * fails, in the permission callbacks, when no position is saved, and on each resume.
	 */
	protected boolean requestInProgress = false;


	/**
	 * On grant the flag is cleared first because memorizzaPosizione returns early while it is set,
	 * then the request is retried.
	 */
	public final PermissionCallback memorizeGpsCallback = new PermissionCallback() {
		@Override
		public void onGranted() {
			requestInProgress = false;
			StepService.onEvent(MiteToBaseActivity.this, step_on_request_permission_location_ok);
			memorizzaPosizione(null);
		}

		@Override
		public void onDenied() {
			// Denial only records the step event; nothing retries.
			StepService.onEvent(MiteToBaseActivity.this, step_on_request_permission_location_ko);
		}
	};

	/**
	 * Same retry pattern for finding the car; denial does nothing.
	 */
	public final PermissionCallback findCarGpsCallback = new PermissionCallback() {
		@Override
		public void onGranted() {
			requestInProgress = false;
			trovaAuto(null);
		}

		@Override
		public void onDenied() {
		}
	};

	/**
	 * Listener order is fixed; the share listener is added only when the remote share-app config
	 * enables it.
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

	@Override
	protected List getAdUnits() {
		return null;
	}

	protected abstract void onTemplateChanged(TemplateEnum template);

	/**
	 * Abstract Methods
	 */
	public abstract void initLayout();

	/**
	 * The template is persisted under CAR_FIND_SETTINGS before the subclass is told, so
	 * isNewStyleTemplate already returns the new value during onTemplateChanged.
	 */
	public void saveTemplate(TemplateEnum templateEnum) {
		MiteToSettings miteToSettings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
		miteToSettings.template = templateEnum;
		miteToSettings.save();

		onTemplateChanged(templateEnum);
	}

	/**
	 * Navigation-page ads are requested only once a location has been saved; the native
	 * memorization banner only with the new-style template.
	 */
	protected void loadPageAds() {

		AdManager.getInstance().loadBanner(this);
		if (LocationHistoryDao.getInstance().getLastLocation() != null) {
			AdDisplayHelper.showAd(this, PagesEnum.NAVIGAZIONE, AdInfoEnum.NAVIGAZIONE_INTERSTITIAL);
			AdDisplayHelper.showAds(this, PagesEnum.NAVIGAZIONE, AdInfoEnum.NAVIGAZIONE_BANNER, AdInfoEnum.NAVIGAZIONE_BANNER_NATIVO, false);

			AdManager.getInstance().loadInterstitial(this);
		}

		AdInfoEnum bannerNativo = isNewStyleTemplate() ? AdInfoEnum.MEMORIZZAZIONE_BANNER_NATIVO : null;
		AdDisplayHelper.showAds(this, PagesEnum.MEMORIZZAZIONE, AdInfoEnum.MEMORIZZAZIONE_BANNER, bannerNativo, false);

	}

	/**
	 * Hides every ad view first, then refreshes the main banners and loads the page-specific ads.
	 */
	@Override
	protected void setupAds() {
		super.setupAds();

		AdManager.getInstance().loadBanner(this);

		AdInfoEnum bannerMainNativo = isNewStyleTemplate() ? AdInfoEnum.MAIN_BANNER_NATIVO : null;
		hideAds();
		AdDisplayHelper.refreshBanners(this, PagesEnum.MAIN, AdInfoEnum.MAIN_BANNER, bannerMainNativo);
		loadPageAds();
	}

	@Override
	protected void hideAdContainer() {
		super.hideAdContainer();
		// Every subclass layout needs an ad_view_container view, otherwise findViewById returns
		// null and setVisibility throws.
		findViewById(R.id.ad_view_container).setVisibility(View.GONE);
	}

	public void memorizzaPosizione(View view) {
		if (requestInProgress) return;
		requestInProgress = true;

		StepService.onEvent(this, step_on_request_mem);
		// True only when the permission is already granted and, before Android M, GPS is on;
		// otherwise the flow continues later through memorizeGpsCallback or an
		// EnableGpsResultEvent, so the guard is released here.
		boolean gpsEnabled = LocationUtils.checkLocationAccess(this, RequestIntentEnum.ENABLE_GPS_FOR_MEMORIZZA_POSIZIONE, memorizeGpsCallback);

		if (gpsEnabled) {
			openPositionUpdate();
		} else {
			requestInProgress = false;
		}
	}

	public void openMenu(View view) {
		navigationDrawer.updateViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Turns a GPS-enable result into an EnableGpsResultEvent, RESULT_OK meaning OK and any
		// other code KO, which the EnableGpsResultEvent handler below uses to resume the pending
		// action.
		if (RequestIntentEnum.isGpsEnableOperation(requestCode)) {

			RequestIntentEnum intent = RequestIntentEnum.fromValue(requestCode);
			EnableGpsResultEnum result = resultCode == RESULT_OK ? EnableGpsResultEnum.OK : EnableGpsResultEnum.KO;
			EventBus.getDefault().post(new EnableGpsResultEvent(intent, result));

			StepEventEnum stepEventEnum = step_on_request_enable_gps_ko;
			if (result.equals(EnableGpsResultEnum.OK)) {
				stepEventEnum = step_on_request_enable_gps_ok;
			}
			StepService.onEvent(this, stepEventEnum);
		}
	}

	private void openPositionUpdate() {
		// The memorization interstitial is requested before the update screen opens; the screen
		// class follows the saved template.
		AdDisplayHelper.showAd(this, PagesEnum.MEMORIZZAZIONE, AdInfoEnum.MEMORIZZAZIONE_INTERSTITIAL);
		Class<?> activityClass;

		MiteToSettings miteToSettings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);

		if (miteToSettings.template.equals(TemplateEnum.NUOVO_STYLE)) {
			activityClass = NewLookUpdatePositionActivity.class;
		} else {
			activityClass = UpdatePositionActivity.class;
		}

		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();
		View template = findViewById(R.id.my_template);
		if (template != null)
			template.setVisibility(View.GONE);

		// The drawer fragment is optional; layouts without it skip setup.
		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer2);

		if (navigationDrawer != null) {
			navigationDrawer.setUp(
					R.id.navigation_drawer2,
					(DrawerLayout) findViewById(R.id.drawer_layout2), this);
		}

		DeepLinkHelper.fetchDynamicLink(this);

		StepService.onEvent(this, step_on_boarding);
		// Each upgrade flag is removed before its dialog shows, so the notice appears only once
		// even if the activity is recreated.
		if (AppPreferences.getInstance().getBoolean("From_226_To_227", false)) {
			AppPreferences.getInstance().remove("From_226_To_227");
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
					.setTitle(R.string.novita)
					.setMessage(R.string.mex_presentazione_preferiti)
					.setNeutralButton(android.R.string.yes, (dialog, which) -> onFeaturesDialogDismiss(dialog, which))
					.setCancelable(false);

			builder.create().show();
		}

		if (AppPreferences.getInstance().getBoolean("From_268_To_269", false)) {
			AppPreferences.getInstance().remove("From_268_To_269");
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
					.setNeutralButton(android.R.string.ok, (dialog, which) -> onUpdateDialogDismiss(dialog, which))
					.setCancelable(false);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.dialog_update_v269, null);
			builder.setView(view);

			TextView novita = view.findViewById(R.id.novita);
			// Appends a space and a fixed suffix to the heading text taken from the layout.
			novita.setText(novita.getText() + " \uD83D\uDE00");

			builder.create().show();
		}

	}

	private void onFeaturesDialogDismiss(DialogInterface dialog, int which) {
		app.util2.DialogUtils.dismissDialog(dialog, this);
	}

	private void onUpdateDialogDismiss(DialogInterface dialog, int which) {
		app.util2.DialogUtils.dismissDialog(dialog, this);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AdAvailableEvent event) {
		super.onMessageEvent(event);

		if (event.isAvailable) {
			StepService.onEvent(this, step_on_request_privacy_ok);
			StepService.onEvent(this, step_on_boarding);

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ConsentsChangedEvent event) {
		// Only approved consents record the consent and onboarding steps.
		if (event.approved) {
			StepService.onEvent(this, step_on_request_consents_ok);
			StepService.onEvent(this, step_on_boarding);
		}
	}

	@Override
	protected void onPause() {
		// Stops the timer loop while paused; positionTimer is set whenever the view was found in
		// onResume, which starts a fresh loop.
		super.onPause();

		if (positionTimerView != null) {
			positionTimer.stopLoop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AdDisplayHelper.setBannerVisible(this, false);

		// Intent actions and the idle restart are skipped on a resume meant to show the
		// memorization interstitial.
		if (!showInterstitialOnResume) {

			Intent intent = getIntent();
			if (intent != null) {
				String myAction = intent.getAction();
				String noAction = "";
				if (myAction == null) {
					myAction = noAction;
				}

				if (myAction.equals("it.miteto.intent.action.memorizzazione")) {
					// Clearing the action keeps a later resume of the same intent from repeating
					// the request; actionHandled also skips the restart check and the history ads
					// below.
					intent.setAction(noAction);
					actionHandled = true;
					pendingAction = "memorizzazione";
					memorizzaPosizione(null);
				} else if (myAction.equals("it.miteto.intent.action.trova")) {
					intent.setAction(noAction);
					actionHandled = true;
					pendingAction = "trova";
					trovaAuto(null);
				}
			}

			if (!actionHandled) {
				// A splash time of -1, never recorded, gives a huge difference and forces the
				// restart; 1,800,000 ms is exactly 30 minutes and restarts, while 1,799,999 ms
				// truncates to 29 and does not.
				long millis = AppPreferences.getInstance().getLastSplashTime();
				long timeDiff = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - millis);
				if (timeDiff >= 30) {
					Logger.info(getClass(), "REINIT APP");
					Intent newIntent = new Intent(this, SplashScreenActivity.class);
					startActivity(newIntent);
					finish();
				}
			}
		}
		// Releases any guard left from before the activity paused.
		requestInProgress = false;

		if (showInterstitialOnResume) {
			showInterstitialOnResume = false;
			AdDisplayHelper.showInterstitialIfPossible(this, PagesEnum.MEMORIZZAZIONE, AdInfoEnum.MEMORIZZAZIONE_INTERSTITIAL, null);
		}

		refreshAds();

		positionTimerView = findViewById(R.id.lastPositionTimer);

		if (positionTimerView != null) {

			// Stops the previous loop before replacing it, so two loops never update the same
			// view.
			if (positionTimer != null) {
				positionTimer.stopLoop();
				positionTimer = null;
			}

			positionTimer = new LastPositionTimerView(this, positionTimerView);
			positionTimer.startLoop();
		}

		ManageDataFromCloudMessaging.manageData(this);

		showWidgetPromotion();

		// Cleared last, after refreshAds above has read actionHandled.
		showInterstitialOnResume = false;
		actionHandled = false;
		pendingAction = "";
	}

	/**
	 * Any failure, such as a widget name matching no WidgetEnum constant, is logged and the
	 * promotion skipped.
	 */
	private void showWidgetPromotion() {
		try {
			AddWidgetToHomeConfigFirebase firebaseConfig = new AddWidgetToHomeConfigFirebase();
			AddWidgetToHomeFirebaseConfigDTO config = firebaseConfig.get();
			boolean addWidget = config.showAddWidget;
			int minCountAppOpen = config.minCountAppOpen;

			// Shown only when the remote config enables it and the app has been opened at least
			// minCountAppOpen times.
			if (addWidget && AppPreferences.getInstance().getCountOpenApp() >= minCountAppOpen) {
				String widgetToAdd = config.widget;
				WidgetEnum widget = WidgetEnum.valueOf(widgetToAdd);
				WidgetPinHelper.requestAddWidget(this, widget);
			}
		} catch (Exception e) {
			Logger.logThrowable(getClass(), e);
		}
	}

	/**
	 * Main banners are refreshed only when the ad manager did not show its own banner; history ads
	 * are skipped while an intent action is being handled.
	 */
	public void refreshAds() {
		hideAds();
		if (!AdManager.getInstance().showBanner(this)) {
			AdInfoEnum nativeBannerMain = isNewStyleTemplate() ? AdInfoEnum.MAIN_BANNER_NATIVO : null;
			AdDisplayHelper.refreshBannersIfPossible(this, PagesEnum.MAIN, AdInfoEnum.MAIN_BANNER, nativeBannerMain);
		}

		if (!actionHandled) {
			AdDisplayHelper.showAd(this, PagesEnum.HISTORY, AdInfoEnum.HISTORY_BANNER);
			AdDisplayHelper.showAd(this, PagesEnum.HISTORY, AdInfoEnum.HISTORY_INTERSTITIAL);
		}
	}

	private void hideAds() {
		AdDisplayHelper.setBannerVisible(this, false);
		AdDisplayHelper.setNativeBannerVisible(this, false);
		AdDisplayHelper.setAdViewContainerVisible(this, false);
	}

	public void trovaAuto(View view) {
		// Same gate as memorizzaPosizione, with the find-car request code and callback.
		if (requestInProgress) return;
		requestInProgress = true;

		boolean gpsEnabled = LocationUtils.checkLocationAccess(this, RequestIntentEnum.ENABLE_GPS_FOR_TROVA_AUTO, findCarGpsCallback);
		if (gpsEnabled) {
			navigateToLastPosition();
		} else {
			requestInProgress = false;
		}
	}

	private void navigateToLastPosition() {
		LocationHistoryEntity lastEntry = LocationHistoryDao.getInstance().getLastLocation();
		// A missing entry, or coordinates stored as the exact strings 0 and 0, count as no saved
		// position, and the user is told none is saved.
		if (lastEntry != null && !(lastEntry.latitude.equals("0") && lastEntry.longitude.equals("0"))) {
			navigateToSavedPosition(lastEntry);
		} else {
			requestInProgress = false;
			DialogUtils.showDialogByResId(this, R.string.no_posizioni_mem, android.R.string.ok, null);
		}
	}

	private void navigateToSavedPosition(ILocationEntity entity) {
		MethodFindCarEnum methodFindCarEnum = MethodFindCarEnum.GOOGLE_NAVIGATOR;

		// The remote config flag switches from the external navigator to the in-app one.
		if (FirebaseRemoteConfig.getInstance().getBoolean("USE_MY_NAVIGATOR"))
			methodFindCarEnum = MethodFindCarEnum.MY_NAVIGATOR;

		LocationUtils.navigateToCar(this, methodFindCarEnum, entity);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EnableGpsResultEvent event) {
		// Resumes the action matching the request code only when GPS was enabled; a KO result does
		// nothing.
		if (event.enableGpsResultEnum.equals(EnableGpsResultEnum.OK)) {
			if (event.requestIntentEnum.equals(RequestIntentEnum.ENABLE_GPS_FOR_MEMORIZZA_POSIZIONE)) {
				openPositionUpdate();
			} else if (event.requestIntentEnum.equals(RequestIntentEnum.ENABLE_GPS_FOR_TROVA_AUTO)) {
				navigateToLastPosition();
			}
		}
	}

	public void openHistory() {
		Intent intent = new Intent(this, HistoryActivity.class);
		startActivity(intent);
	}

	public static boolean isNewStyleTemplate() {
		// Reads the saved settings on every call.
		MiteToSettings miteToSettings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
		return miteToSettings.template.equals(TemplateEnum.NUOVO_STYLE);
	}

}
