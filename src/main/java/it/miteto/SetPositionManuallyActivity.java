/*
 * Lets the user pick a position on a map, starting from coordinates passed in by start. The marker
 * can be dragged, and each drag end updates selectedLatLng and recenters the camera. Save either
 * writes the point into the last stored location record and closes, or hands it to
 * SavePositionExecutor. When no starting point arrives, an error dialog is shown, and closing it
 * finishes the activity. The map is requested only when a point exists, and save stays unclickable
 * until onMapReady.
 */
package it.miteto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.miteto.database.entities.LocationHistoryEntity;

import app.util2.DialogUtils;
import app.util2.Prefs;

import it.miteto.database.dao.LocationHistoryDao;

import it.miteto.databinding.ActivitySetPositionManuallyBinding;

import app.navigation.LocationUtils;

import it.miteto.executors.SavePositionExecutor;

import base.BaseActivity;

public class SetPositionManuallyActivity extends BaseActivity implements OnMapReadyCallback {
    // CONSTANTS
    private static final String LATITUDINE = "latitudine";
    /**
     * The extra keys are shared by start, which writes them, and readIntentExtras, which reads
     * them.
     */
    private static final String LONGITUDINE = "longitudine";
    private static final String CHANGE_LAST_LOCATION_HISTORY = "changeLastLocationHistory";
    // COLLABORATORS
    private ActivitySetPositionManuallyBinding binding;
    private GoogleMap googleMap;
    private Marker centerMarker;
    private MarkerOptions markerOptions;
    //INSTANCE DATA
    private boolean bounceCancelled = false;
    /**
     * Used for the delayed second bounce scheduled in onMapReady.
     */
    private Handler handler = new Handler();
    /**
     * Stays null when the intent has no latitude extra, which sends onCreate down the error path.
     * Drag ends change it afterwards.
     */
    private LatLng selectedLatLng;
    private boolean changeLastLocation;

    /**
     * Reads the extras only when the latitude key exists. Otherwise selectedLatLng stays null and
     * changeLastLocation stays false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(LATITUDINE)) {
                double latitude = extras.getDouble(LATITUDINE);
                double longitude = extras.getDouble(LONGITUDINE);
                changeLastLocation = extras.getBoolean(CHANGE_LAST_LOCATION_HISTORY);
                selectedLatLng = new LatLng(latitude, longitude);
            }
        }
    }

    /**
     * With a null starting location the bundle stays empty, even of the update flag, so the new
     * activity shows the error dialog.
     */
    public static void start(Activity activity, Location startingLocation, boolean changeLastLocationHistory) {
        Bundle bundle = new Bundle();
        if (startingLocation != null) {
            bundle.putDouble(LATITUDINE, startingLocation.getLatitude());
            bundle.putDouble(LONGITUDINE, startingLocation.getLongitude());
            bundle.putBoolean(CHANGE_LAST_LOCATION_HISTORY, changeLastLocationHistory);
        }

        Intent intent = new Intent(activity, SetPositionManuallyActivity.class);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        // Edits the current record in place and closes. Otherwise SavePositionExecutor stores a new
        // position from the chosen point.
        if (changeLastLocation) {
            LocationHistoryEntity locationHistoryEntity = LocationHistoryDao.getInstance().getLastLocation();
            // Coordinates are stored as strings, and PosizioneMemorizzataActivity parses them back
            // with Double.parseDouble.
            locationHistoryEntity.latitude = String.valueOf(selectedLatLng.latitude);
            locationHistoryEntity.longitude = String.valueOf(selectedLatLng.longitude);

            locationHistoryEntity.update();

            FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();
            // The analytics event is logged only when the remote flag is enabled.
            if (firebaseConfig.getBoolean("log_manual_save"))
                Prefs.logEvent("log_manual_save", null);

            finish();
        } else {
            // This path does not finish the activity here. It passes the chosen point and the map
            // to the executor.
            new SavePositionExecutor(this, LocationUtils.toLocation(selectedLatLng), googleMap).execute();
        }
    }

    /**
     * With no point to edit, closing the error dialog also closes the activity.
     */
    private void onErrorDialogClosed(DialogInterface dialogInterface, int i) {
        DialogUtils.dismissDialog(dialogInterface, this);

        finish();
    }

    /**
     * Moves the marker anchor from v = 2.5 down to 1.0 over about 2000 ms. At elapsed 0, t is 0
     * and offset is 1, so the image sits 1.5 image heights above the point. When the bounce
     * interpolation reaches 1 near t = 1, offset clamps to 0 and the anchor rests at the point.
     * Frames repeat every 16 ms while offset is positive, and stop once the activity is finishing
     * or destroyed.
     */
    private void animateBounce(final Marker centerMarker) {
        // A local handler that shadows the field, used only for this animation's frames.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = elapsed / 2000f;
                float offset = Math.max(1 - interpolator.getInterpolation(t), 0);
                centerMarker.setAnchor(0.0f, 1 + 1.5f * offset);

                if (offset > 0 && !isFinishing() && !isDestroyed()) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    private void showLocationErrorDialog() {
        MaterialAlertDialogBuilder errorDialog = new MaterialAlertDialogBuilder(this);
        errorDialog.setTitle(R.string.location_not_stored);
        errorDialog.setMessage(R.string.memorizzazione_ko);
        errorDialog.setIcon(R.drawable.baseline_error_24);
        errorDialog.setNegativeButton(R.string.chiudi, this::onErrorDialogClosed);
        errorDialog.create().show();
    }

    @Override
    public void onMapReady(@NonNull final GoogleMap map) {
        googleMap = map;

        // Only the options are built now. The marker is added after the camera animation finishes.
        markerOptions = new MarkerOptions()
                .draggable(true)
                .title(getString(R.string.sei_qui))
                .position(selectedLatLng);

        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                selectedLatLng = marker.getPosition();
                // Recenters on the dropped marker and keeps the current zoom.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), googleMap.getCameraPosition().zoom));
            }
        });

        // Re-enables save now that googleMap is set.
        binding.saveButton.setClickable(true);

        // Bounds built from one point have that point as their center, so the camera targets
        // selectedLatLng at zoom 18 over 1000 ms.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(selectedLatLng);

        CameraPosition cameraPosition = new CameraPosition.Builder().target(builder.build().getCenter()).zoom(18).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {
                // Adding the marker happens only in onFinish, so onCancel adds none.
                centerMarker = map.addMarker(markerOptions);
                animateBounce(centerMarker);

                // Replays the bounce once after 5000 ms unless the activity is finishing or
                // destroyed by then.
                handler.postDelayed(() -> {
                    if (!bounceCancelled && !isFinishing() && !isDestroyed())
                        animateBounce(centerMarker);
                }, 5000);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySetPositionManuallyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        readIntentExtras();

        if (selectedLatLng == null) {
            // Returns before the listeners are set and the map is requested. The dialog's close
            // button then finishes the activity.
            showLocationErrorDialog();

            return;
        }

        binding.backButton.setOnClickListener(this::onBackClick);

        // Disabled until onMapReady, so save cannot run against a missing map. Setting the
        // listener makes the button clickable, so it is disabled after that.
        binding.saveButton.setOnClickListener(this::onSaveClick);
        binding.saveButton.setClickable(false);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        setSupportActionBar(binding.toolbar);
    }
}
