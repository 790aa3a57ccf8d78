/*
 * Guides the user to a stored destination on a map. onCreate secures fine-location permission,
 * then startNavigation reads the target entity from the intent extras, requests the map
 * asynchronously and subscribes to high-accuracy fused location updates every second. Map setup
 * runs in two passes: the first onMapReady only waits for the map to load, and the second, with
 * mapReady set, adds the destination marker and the pulsing circle. Location fixes are ignored
 * until then; afterwards each one refreshes the distance, progress bar, label and circle colour
 * before calling the subclass's onNavigationUpdate. Interstitial and banner ads are chained
 * through ad-close callbacks, and onDestroy records the navigation as completed when
 * countsAsCompleted holds.
 */
package app.navigation;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import ads.AdManager;
import app.purchase.ads.AdDisplayHelper;
import base.BaseActivity;
import it.miteto.foto.carousel.RecycleViewImageCarousel;
import app.util.Logger;
import app.util.PermissionCallback;
import app.util.PermissionUtils;
import miteto.core.AppPreferences;
import miteto.core.MeasureUnitUtils;
import miteto.core.Stopwatch;
import app.helpers.EntityHolder;
import it.miteto.R;
import it.miteto.foto.ViewFotoActivity;
import it.miteto.database.ILocationEntity;
import it.miteto.steps.StepEventEnum;
import it.miteto.steps.StepService;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;
import java.io.File;
import app.util2.StringUtils;

public abstract class NavigatorActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationChangeListener, androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback, LocationListener {

    protected String distanceUnit;
    /**
     * Straight-line metres from the latest fix to the destination, updated on each fix;
     * countsAsCompleted treats a value under 15 as arrival.
     */
    protected float remainingDistance;
    protected LatLng destination;
    protected Location currentLocation = null;
    protected Location previousLocation = null;
    /**
     * Times the session for countsAsCompleted. Its scale field holds the largest distance seen on
     * a fix with accuracy under 15 m, and it may be null, which updateProgress and
     * countsAsCompleted both check for.
     */
    protected final Stopwatch navigationTracker = new Stopwatch();
    protected GoogleMap map;
    /**
     * Metres within which the user is at the destination: the label switches to the near message,
     * the circle changes colour, the progress bar is set to 10, and it is the circle's base
     * radius.
     */
    protected final int arrivalRadius = 12;
    protected Marker carMarker;
    protected Marker userMarker;
    protected EntityHolder navigationData;
    private RecycleViewImageCarousel carousel;
    private ValueAnimator pulseAnimator;
    private Circle pulseCircle;
    private SeekBar progressBar;
    protected FusedLocationProviderClient locationClient;
    protected LocationCallback locationCallback;
    protected TextView distanceText;
    /**
     * Height of the destination icon decoded at half size, passed on to onNavigationUpdate.
     */
    private int markerHeight;
    /**
     * Read from remote config in onCreate. When true, the map's own my-location layer is off and a
     * temporary user marker is drawn instead.
     */
    protected boolean showCustomMarker = true;
    /**
     * False until the map has loaded; it gates both onLocationChanged and the second setup pass in
     * onMapReady.
     */
    protected boolean mapReady = false;


    /**
     * On grant, starts navigation and then runs showFotoInterstitial again; on denial, the
     * activity closes.
     */
    protected final PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            startNavigation();
            showFotoInterstitial();
        }

        @Override
        public void onDenied() {
            finish();
        }

    };

    /**
     * Runs only once fine-location permission is held. It is the only place that assigns
     * progressBar, distanceText, destination and carousel, which onLocationChanged and the ad
     * helpers rely on later.
     */
    protected void startNavigation() {
        progressBar = findViewById(R.id.seekBar);
        distanceText = findViewById(R.id.text_distance);
        distanceText.setText("");
        distanceUnit = MeasureUnitUtils.getUnitLabel(false);

        navigationData = EntityHolder.fromBundle(getIntent().getExtras());
        // Coordinates are stored as strings; a non-numeric value throws NumberFormatException
        // here, before any map or location request is made.
        destination = new LatLng(
                Double.parseDouble(navigationData.entity.getLatitude()),
                Double.parseDouble(navigationData.entity.getLongitude())
        );
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Requests a fix every second at high accuracy, waits for an accurate first fix, and asks
        // for updates only after at least 1 m of movement.
        LocationRequest mLocationRequest = new LocationRequest.Builder(1000)
                .setMinUpdateIntervalMillis(1000)
                .setIntervalMillis(1000)
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setWaitForAccurateLocation(true)
                .setMinUpdateDistanceMeters(1)
                .build();

        // Each batch is reduced to its last fix. Exceptions anywhere in the update chain are
        // logged rather than propagated.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                try {
                    onLocationChanged(locationResult.getLastLocation());
                } catch (Exception e) {
                    Logger.logThrowable(getClass(), e);
                }
            }
        };
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequest);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // Callbacks arrive on the looper of the calling thread, so views can be touched directly
        // when this runs on the main thread.
        locationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
        // The carousel calls openFoto with whichever file is chosen.
        this.carousel = new RecycleViewImageCarousel(this, findViewById(R.id.carousel_recycler_view), navigationData.entity, this::openFoto);
        showFotoInterstitial();
        // If no interstitial is shown, this also fills the info views and queues the banner.
        showAdThenStart();
        StepService.onEvent(this, StepEventEnum.step_on_navigate);
    }

    /**
     * Truncates the metre distance toward zero. For example, 12.9 m becomes 12, which then passes
     * the arrivalRadius test of 12.
     */
    protected int distanceBetween(LatLng from, LatLng to) {
        return (int) LocationUtils.toLocation(from).distanceTo(LocationUtils.toLocation(to));
    }

    /**
     * Returns early when the layout has no title view. Title and note are typed out one character
     * at a time, at 50 ms and 20 ms per character, and the scroll container is hidden when both
     * are empty.
     */
    private void updateInfoViews() {
        TextView mTextView = findViewById(R.id.title);
        if (mTextView == null)
            return;

        TextView descrizione = findViewById(R.id.descrizione);
        TextView data = findViewById(R.id.data);
        ILocationEntity entity = navigationData.entity;

        if (entity.getData() != null) {
            data.setVisibility(View.VISIBLE);
            data.setText(miteto.core.LocationUtils.formatDate(entity.getData()));
        } else
            mTextView.setVisibility(View.GONE);


        if (StringUtils.isEmpty(entity.getTitolo()) && StringUtils.isEmpty(entity.getNote())) {
            findViewById(R.id.scroll).setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(entity.getTitolo())) {
            mTextView.setVisibility(View.VISIBLE);
            TypewriterText.typeText(this, mTextView, entity.getTitolo(), 50);
        } else
            mTextView.setVisibility(View.GONE);


        if (StringUtils.isNotEmpty(entity.getNote())) {
            descrizione.setVisibility(View.VISIBLE);
            TypewriterText.typeText(this, descrizione, entity.getNote(), 20);
        } else
            descrizione.setVisibility(View.GONE);


    }

    /**
     * Both branches use the same page and banner. The native ad variant is passed only when the
     * carousel has no images, otherwise it is null. Needs carousel, so it must run after
     * startNavigation.
     */
    public void showBannerAd() {
        PagesEnum wichPage = null;
        AdInfoEnum wichAd = null;
        AdInfoEnum wichNativeAdAsList = null;
        if (carousel.hasImages()) {
            wichPage = PagesEnum.NAVIGAZIONE;
            wichAd = AdInfoEnum.NAVIGAZIONE_BANNER;
        } else {
            wichPage = PagesEnum.NAVIGAZIONE;
            wichAd = AdInfoEnum.NAVIGAZIONE_BANNER;
            wichNativeAdAsList = AdInfoEnum.NAVIGAZIONE_BANNER_NATIVO;
        }
        AdDisplayHelper.refreshBannersIfPossible(this, wichPage, wichAd, wichNativeAdAsList);
    }


    /**
     * Re-initialises the carousel on every call: from startNavigation, on permission grant and on
     * each onResume. The photo interstitial shows only when there are images, and before
     * startNavigation the carousel is null so nothing happens.
     */
    private void showFotoInterstitial() {
        if (carousel != null) {
            carousel.init();
            if (carousel.hasImages()) {
                AdDisplayHelper.showAd(this, PagesEnum.VIEW_FOTO, AdInfoEnum.VIEW_FOTO_INTERSTITIAL);
            }
        }
    }

    private void openFoto(File file) {
        // Only the file name is passed along with navigationData.
        ViewFotoActivity.launch(this, navigationData, file.getName(), true);
    }

    @Override
    protected void setupAds() {
        super.setupAds();
    }

    public void bottoneIndietroPressed(View view) {
        onBackPressed();
    }

    /**
     * The first call, with mapReady false, only stores the map and waits for the load callback.
     * initMapDeferred then sets mapReady and calls back in for the real setup.
     */
    @Override
    public void onMapReady(final GoogleMap map) {
        this.map = map;
        if (!mapReady) {
            map.setOnMapLoadedCallback(() -> initMapDeferred(map));
            return;
        }
        map.setOnMyLocationChangeListener(this);

        map.setOnMyLocationButtonClickListener(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes the icon at half width and half height, so markerHeight is
        // half the resource's height.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.findcaricon_v6, options);
        markerHeight = bitmap.getHeight();
        this.carMarker = map.addMarker(new MarkerOptions()
                .position(destination)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .visible(true));
        carMarker.setAnchor(0.5f, 0.5f);
        // When showCustomMarker is true, the built-in my-location dot is disabled. Permission is
        // already held here because startNavigation only runs after it.
        map.setMyLocationEnabled(!showCustomMarker);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // Removes the destination marker 7 s later, leaving the pulsing circle as the only mark of
        // the destination.
        new Handler().postDelayed(this::removeCarMarker, 7000);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(destination);
        circleOptions.radius(arrivalRadius);
        circleOptions.strokeWidth(5);
        // Kept so that updatePulseColor and updatePulseRadius can change the circle later.
        pulseCircle = map.addCircle(circleOptions);
        // The circle pulses between 12 and 14 m, reversing every 3 s with no end. onStop pauses
        // it and onStart resumes it.
        PropertyValuesHolder radius = PropertyValuesHolder.ofFloat("radius", arrivalRadius, arrivalRadius + 2);
        pulseAnimator = new ValueAnimator();
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setValues(radius);
        pulseAnimator.setDuration(3000);
        pulseAnimator.setEvaluator(new FloatEvaluator());
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(this::updatePulseRadius);
        pulseAnimator.start();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map run its default camera move to the user's location.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigator_card);
        findViewById(R.id.my_template).setVisibility(View.GONE);

        // Read before navigation starts so that onMapReady and onLocationChanged see the flag.
        showCustomMarker = FirebaseRemoteConfig.getInstance().getBoolean("show-custom-marker-position");

        if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startNavigation();
        } else {
            PermissionUtils.requestPermission(this, permissionCallback, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Each countsAsCompleted call stops the stopwatch, so the second call reads a time that is
     * already stopped. A completed run raises the COUNT_NAVIGATION_OK counter by one (3 becomes 4)
     * and logs NAVIGATION_END.
     */
    @Override
    protected void onDestroy() {
        try {
            if (countsAsCompleted()) {
                int count = AppPreferences.getInstance().getInt("COUNT_NAVIGATION_OK", 0);
                count++;
                AppPreferences.getInstance().saveOrUpdate("COUNT_NAVIGATION_OK", count);
            }
        } catch (Exception e) {
            Logger.logThrowable(getClass(), e);
        }

        // Location updates are removed only here. locationClient is null when the activity closes
        // before startNavigation has run.
        if (locationClient != null)
            locationClient.removeLocationUpdates(locationCallback);

        if (countsAsCompleted()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "NAVIGAZIONI_CONCLUSE");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "NAVIGAZIONI_CONCLUSE");
            FirebaseAnalytics.getInstance(this).logEvent("NAVIGATION_END", bundle);
        }
        super.onDestroy();
    }

    /**
     * Subclass hook called on each accepted fix with the current fix, the same point as a LatLng,
     * the marker height and the destination as a Location.
     */
    protected abstract void onNavigationUpdate(Location from, LatLng to, int markerHeight, Location loc);

    @Override
    public void onLocationChanged(Location location) {
        // Drops fixes until the map has loaded, so the circle and the subclass's map drawing exist
        // before any update.
        if (!mapReady)
            return;
        previousLocation = currentLocation;
        currentLocation = location;
        if (previousLocation == null) {
            currentLocation = location;
        }


        LatLng to = new LatLng(location.getLatitude(), location.getLongitude());

        Location loc = new Location("endingPoint");
        loc.setLatitude(destination.latitude);
        loc.setLongitude(destination.longitude);
        remainingDistance = location.distanceTo(loc);

        // Remember the largest reliable distance as the scale of the progress bar
        if (navigationTracker.scale < remainingDistance && location.getAccuracy() < 15) {
            navigationTracker.scale = remainingDistance;
        }

        updateProgress(remainingDistance);

        // Uses the truncated distance: at 12.7 m, d is 12 and the near message shows, while
        // updateProgress gets 12.7, which is above arrivalRadius.
        int d = distanceBetween(to, destination);


        if (d > arrivalRadius) {
            String dists = miteto.core.LocationUtils.formatDistance(d);
            distanceText.setText(dists + " " + distanceUnit.toLowerCase());
        } else {
            distanceText.setText(R.string.la_tua_auto_e_qui_vicino);
        }

        updatePulseColor(to);

        onNavigationUpdate(location, to, markerHeight, loc);

        // The user marker is created once per activity. After its removal at 9 s, userMarker stays
        // non-null, so it is not drawn again.
        if (showCustomMarker) {
            if (userMarker == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nav_marker);
                userMarker = map.addMarker(new MarkerOptions()
                        .position(to)
                        .anchor(0.5f, 0.5f)
                        .title(getString(R.string.tu))
                        .snippet(getString(R.string.sei_qui))
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .visible(true));
                userMarker.showInfoWindow();
                userMarker.setAnchor(0.5f, 0.5f);
                new Handler().postDelayed(this::removeUserMarker, 9000);
            }
        }
    }

    private void removeUserMarker() {
        userMarker.remove();
    }

    /**
     * The LocationListener callbacks do nothing. Fixes reach onLocationChanged through
     * locationCallback instead.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }


    @Override
    public void onProviderEnabled(String provider) {
    }


    @Override
    public void onResume() {
        // Every resume, including the return from ViewFotoActivity, re-initialises the carousel
        // and may show the photo interstitial.
        super.onResume();
        showFotoInterstitial();
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    // Runs the map setup again once the map has finished loading
    private void initMapDeferred(GoogleMap map) {
        // mapReady is set before the re-entry so that onMapReady takes the full setup path.
        // Clearing the load callback afterwards stops the setup from being repeated.
        this.mapReady = true;
        onMapReady(map);
        map.setOnMapLoadedCallback(null);
    }

    private void removeCarMarker() {
        carMarker.remove();
    }

    /**
     * Chooses one of two colour pairs depending on whether the truncated distance is within
     * arrivalRadius, the same test the distance label uses.
     */
    private void updatePulseColor(LatLng user) {
        if (pulseCircle == null || user == null)
            return;
        if (distanceBetween(user, destination) <= arrivalRadius) {
            pulseCircle.setFillColor(0x1114BD11);
            pulseCircle.setStrokeColor(0x3314BD11);
        } else {
            pulseCircle.setFillColor(0x11F60C0C);
            pulseCircle.setStrokeColor(0x33F60C0C);
        }
    }


    /**
     * Stops the stopwatch as a side effect, so it belongs at the end of the session. Returns true
     * when more than 30 s have passed, scale is over 30 m and the last distance is under 15 m: 45
     * s, a scale of 120 m and 9 m remaining give true, while a scale of 25 m gives false.
     */
    protected boolean countsAsCompleted() {
        try {
            if (!navigationTracker.isStopped())
                navigationTracker.stop();
            if (navigationTracker.getElapsedSeconds() > 30 && navigationTracker.scale != null && navigationTracker.scale > 30 && remainingDistance < 15)
                return true;
        } catch (Exception e) {
            Logger.logThrowable(getClass(), e);
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The animator is null until the map's second setup pass. Pausing it while stopped is
            // undone by resume in onStart.
            if (pulseAnimator != null) {
                pulseAnimator.pause();
            }
        } catch (Exception e) {
            Logger.logThrowable(getClass(), e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pulseAnimator != null)
            pulseAnimator.resume();
    }

    @Override
    public void onMyLocationChanged(Location location) {

    }

    /**
     * Tries the global interstitial first when one is loaded, otherwise the navigation
     * interstitial first, and falls back to the other. If neither shows, the info views are filled
     * now and a banner is queued through runAfterAd. If the navigation ad shows,
     * onNavigationAdClosed does both once it closes; if the global one shows, neither happens
     * here.
     */
    private void showAdThenStart() {
        AdManager adm = AdManager.getInstance();
        boolean ritorno;
        if (adm.hasInterstitial()) {
            ritorno = adm.showInterstitial(this);
            if (!ritorno)
                ritorno = showNavigationInterstitial();
        } else {
            ritorno = showNavigationInterstitial();
            if (!ritorno)
                ritorno = adm.showInterstitial(this);
        }
        if (!ritorno) {
            runAfterAd(this::onBannerAdClosed);
            updateInfoViews();
        }
    }


    private boolean showNavigationInterstitial() {
        // Returns whether the ad was shown; onNavigationAdClosed runs only after it closes.
        return AdDisplayHelper.showInterstitialIfPossible(this, PagesEnum.NAVIGAZIONE, AdInfoEnum.NAVIGAZIONE_INTERSTITIAL, this::onNavigationAdClosed);
    }

    private void onNavigationAdClosed() {
        updateInfoViews();
        runAfterAd(this::refreshAfterNavigationAd);
    }

    private void onBannerAdClosed() {
        showBannerAd();
    }

    private void refreshAfterNavigationAd() {
        showBannerAd();
    }


    private void updatePulseRadius(ValueAnimator animation) {
        // Reads the "radius" property defined in onMapReady. pulseCircle is set before the
        // animator starts.
        float animatedValue = (float) animation.getAnimatedValue("radius");
        pulseCircle.setRadius(animatedValue);
    }

    // Shows the distance covered in tenths of the largest distance seen
    private void updateProgress(float distance) {
        if (progressBar == null) return;
        if (distance <= this.arrivalRadius) {
            progressBar.setProgress(10);
            return;
        }
        if (this.navigationTracker.scale == null)
            return;

        float eachTen = this.navigationTracker.scale / 10f;
        float diff = this.navigationTracker.scale - distance - 4;
        float perc = diff / eachTen;
        progressBar.setProgress((int) perc);
    }
}
