/*
 * Locates the device, shows the live coordinates and accuracy, and saves the position once a fix
 * is accepted. MiteToService sends interim updates to onLocationChanged and a final fix to
 * onLocationFind, or calls onTimeOut, which offers manual placement or closing. Each update moves
 * a blinking traffic light between red, yellow and green by accuracy, and moves the map camera
 * once the map has loaded. The map becomes ready in two steps: the async callback, then the loaded
 * callback. Leaving the screen stops tracking and finishes the activity.
 */
package it.miteto;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import app.purchase.ads.AdDisplayHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import base.BaseActivity;

import miteto.core.LocationUtils;
import miteto.core.MeasureUnitUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.util2.DialogUtils;

import it.miteto.settings.MiteToSettings;
import it.miteto.executors.SavePositionExecutor;
import it.miteto.steps.StepEventEnum;
import it.miteto.steps.StepService;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;
import it.miteto.v3.ILocationUpdater;
import it.miteto.v3.MiteToService;

import app.helpers.WidgetPreferences;

public class UpdatePositionActivity extends BaseActivity implements ILocationUpdater, OnMapReadyCallback {

    MiteToSettings settings = null;

    private TextView latitudeText;
    private TextView longitudeText;
    private TextView precisionText;
    private ImageView semaphoreYellow;
    private ImageView semaphoreRed;
    private ImageView semaphoreGreen;
    private ImageView currentSemaphore;

    private Location lastLocation;

    private GoogleMap googleMap;
    private boolean mapReady = false;

    private MiteToService locationTracker;

    /**
     * Switching lights stops the previous one and starts an alpha fade from 1 to 0 over 500 ms
     * that reverses forever, so one full blink takes 1000 ms; asking again for the current light
     * keeps its running animation.
     */
    private void blinkSemaphore(ImageView semaphore) {
        if ( currentSemaphore != semaphore || currentSemaphore == null ) {
            stopSemaphoreAnimation(currentSemaphore);

            currentSemaphore = semaphore;
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            semaphore.startAnimation(animation);
        }
    }

    /**
     * Runs from the map-loaded callback. It sets mapReady before calling onMapReady again, so that
     * second call takes the permission branch, then clears the callback so this runs once.
     */
    private void onMapReadyInternal(GoogleMap map) {
        mapReady = true;

        onMapReady(map);

        map.setOnMapLoadedCallback(null);
    }

    private void onSetManuallyClicked(DialogInterface dialog, int which) {
        // lastLocation is set only by onLocationChanged, so it is null if no update arrived before
        // the timeout.
        SetPositionManuallyActivity.start(this, lastLocation, false);
        DialogUtils.dismissDialog(dialog, this);
    }

    private void onCloseClicked(DialogInterface dialog, int which) {
        DialogUtils.dismissDialog(dialog, this);
        finish();
    }

    private void updateSemaphore(Location location) {
        // Accuracy is truncated to whole metres. Above the yellow threshold red blinks, above
        // ACCURACY_MIN up to and including the yellow threshold yellow blinks, and at or below
        // ACCURACY_MIN green blinks.
        int accuracy = (int)location.getAccuracy();

        int value = AccuracyEnum.ACCURACY_SEMAPHORE_YELLOW.value;
        ImageView semaphore;

        if ( accuracy <= value && accuracy > AccuracyEnum.ACCURACY_MIN.value ) {
            semaphore = semaphoreYellow;
        } else if ( accuracy > value ) {
            semaphore = semaphoreRed;
        } else {
            semaphore = semaphoreGreen;
        }

        blinkSemaphore(semaphore);
    }

    private void stopSemaphoreAnimation(ImageView semaphoreImage) {
        if ( semaphoreImage != null ) {
            if ( semaphoreImage.getAnimation() != null ) {
                semaphoreImage.getAnimation().cancel();
            }
            semaphoreImage.setAnimation(null);
        }
    }

    @Override
    public void onLocationFind(Location location) {
        updatePosition(location);

        stopSemaphoreAnimation(semaphoreGreen);

        // The accepted fix is shown first and then saved with the map. The green light
        // stops blinking to signal that the position is final.
        new SavePositionExecutor(this, location, googleMap).execute();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // The first call comes from getMapAsync and only stores the map and waits for it to load;
        // the camera moves only after mapReady.
        if ( !mapReady ) {
            map.setOnMapLoadedCallback(() -> onMapReadyInternal(map));
        } else {

            // MUST be after the map is ready
            if (
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) {
                // The my-location layer and button need both fine and coarse permissions granted;
                // without them the map still shows.
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
            }
        }

    }

    @Override
    public void onTimeOut() {
        StepService.onEvent(this, StepEventEnum.step_on_mem_ko);

        // After a timeout the dialog offers two ways on: OK opens manual placement, and the close
        // button finishes this activity.
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
        alert.setTitle(R.string.location_not_stored);
        alert.setMessage(R.string.gps_not_precise);
        alert.setIcon(R.drawable.warning);
        alert.setPositiveButton(android.R.string.ok, (dI,d) -> onSetManuallyClicked(dI, d));
        alert.setNegativeButton(R.string.chiudi, (dI,d) -> onCloseClicked(dI, d) );
        alert.create().show();

        // Analytics records that locating failed and no position was saved.
        WidgetPreferences.logPosizioneNonMemorizzata();
    }

    public void showMemorizationBanner() {
        AdDisplayHelper.refreshBannersIfPossible(this, PagesEnum.MEMORIZZAZIONE,
                AdInfoEnum.MEMORIZZAZIONE_BANNER, AdInfoEnum.MEMORIZZAZIONE_BANNER_NATIVO);
    }

    public void updatePosition(Location location) {
        // Null locations are ignored. The text updates at once, but the camera zooms to level 17
        // only after the map has loaded.
        if ( location != null ) {
            updateSemaphore(location);

            latitudeText.setText(String.valueOf(location.getLatitude()));
            longitudeText.setText(String.valueOf(location.getLongitude()));

            String formattedDistance = LocationUtils.formatDistance((int)location.getAccuracy());
            precisionText.setText(formattedDistance);

            if ( googleMap != null && mapReady ) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        System.gc();
        setContentView(R.layout.activity_update_position);

        ViewGroup rootView = (ViewGroup) ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0);

        // LEGNO gets bg_legno, PELLE gets pelle, and every other template gets bg_grigio.
        rootView.setBackgroundResource(
                settings.template.equals(TemplateEnum.LEGNO)?R.drawable.bg_legno:(
                        settings.template.equals(TemplateEnum.PELLE)?R.drawable.pelle:R.drawable.bg_grigio)
        );

        showMemorizationBanner();

        latitudeText = findViewById(R.id.textViewLatitudine);
        longitudeText = findViewById(R.id.textViewLongitude);
        precisionText = findViewById(R.id.textViewPrecision);
        TextView precisionTextUm = findViewById(R.id.textViewPrecisionUnitaMisura);
        precisionTextUm.setText(MeasureUnitUtils.getUnitLabel(false).toLowerCase());

        semaphoreRed = findViewById(R.id.semaphore_red);
        semaphoreYellow = findViewById(R.id.semaphore_yellow);
        semaphoreGreen = findViewById(R.id.semaphore_green);

        // Tracking starts before the map is requested, so updates can arrive while googleMap is
        // still null, which updatePosition allows for. Red blinks until the first update picks a
        // light.
        locationTracker = new MiteToService(this, this);
        locationTracker.findPosition();

        blinkSemaphore(semaphoreRed);

        // The cast needs R.id.map in this layout to be a SupportMapFragment; getMapAsync then
        // calls onMapReady on this activity.
        SupportMapFragment fragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(this);

    }

    @Override
    protected void onDestroy() {
        locationTracker.destroy();
        locationTracker = null;

        // Exceptions from onBackPressed are ignored so that super.onDestroy still runs.
        try {
            onBackPressed();
        } catch (Exception ignored) {}

        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only these interim updates set lastLocation, which the manual placement dialog passes
        // on.
        lastLocation = location;
        updatePosition(location);
    }

    @Override
    protected void onPause() {
        // Tracking stops on every pause, and onStop finishes the activity, so leaving the screen
        // ends the lookup.
        locationTracker.destroy();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            this.finish();
        } catch (Exception ignored) {}
    }
}
