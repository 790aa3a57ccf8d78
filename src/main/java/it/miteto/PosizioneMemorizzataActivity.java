/*
 * Shows the most recently stored position on a map and lets the user edit its name and notes, take
 * and browse photos, or move the point. On every resume it reloads the latest location record,
 * fills the text fields, rebuilds the photo carousel and requests the map. onMapReady then places
 * a marker there. onPause writes the field text back into that same record. The edit button opens
 * SetPositionManuallyActivity in update mode, and the changed point is shown when this screen
 * resumes and reloads the record.
 */
package it.miteto;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputLayout;

import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.foto.ScattaFotoActivity;
import it.miteto.foto.ViewFotoActivity;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.EnableShareAppFirebaseConfig;
import it.miteto.utility.PagesEnum;

import java.io.File;

import ads.AdManager;

import base.BaseActivity;

import miteto.core.MiteToBaseActivity;

import it.miteto.database.dao.LocationHistoryDao;

import it.miteto.foto.carousel.RecycleViewImageCarousel;

import app.purchase.ads.AdDisplayHelper;

import app.helpers.DelayedAction;
import app.helpers.DeepLinkHelper;
import app.helpers.EmptyTextWatcher;
import app.helpers.EntityHolder;
import app.helpers.ImageUtils;
import app.helpers.StartOptions;

import app.navigation.LocationUtils;

/**
 * Shows the stored position. Name and notes are saved when the screen pauses; while the user types, a
 * delayed action hides the keyboard.
 */
public class PosizioneMemorizzataActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Set in onMapReady.
     */
    private GoogleMap googleMap;
    private TextInputLayout nameInput;
    private TextInputLayout notesInput;
    /**
     * Replaced on every onResume with the latest stored record. onPause writes the fields into
     * whichever record was loaded last.
     */
    private LocationHistoryEntity locationHistory;
    private RecycleViewImageCarousel carouselAdapter;
    /**
     * Built from the record's string coordinates in onResume. Used for the map marker and as the
     * starting point for manual editing.
     */
    private Location location;
    private MarkerOptions marker;
    private DelayedAction hideKeyboardTimer;

    private void goBack() {
        onBackPressed();
    }

    private void shareApp() {
        DeepLinkHelper.shareInvite(this, "PosizioneMemorizzataActivity");
    }

    private void hideKeyboard() {
        ImageUtils.hideKeyboard(this);
    }

    private void onCloseClick(View v) {
        goBack();
    }

    private void onTakePhotoClick(View v) {
        openCamera();
    }

    private void onShareClick(View v) {
        shareApp();
    }

    private void openPhotoView(File file) {
        //Apro la vista grande della foto selezionata
        ViewFotoActivity.launch(this,
                new EntityHolder(locationHistory),
                file.getName(),
                true);
    }

    /**
     * Passing true makes SetPositionManuallyActivity update the last stored record in place
     * instead of saving a new position.
     */
    private void onEditPositionClick(View view) {
        SetPositionManuallyActivity.start(this, location, true);
    }

    private void openCamera() {
        ScattaFotoActivity.launch(this, new EntityHolder(locationHistory));
    }

    private void startHideKeyboardTimer() {
        // Called on every text change in either field. Asks the delayed action to hide the
        // keyboard after 4000 ms.
        hideKeyboardTimer.schedule(4000);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        googleMap = map;

        // onResume requests the map each time, so clearing first keeps earlier markers from piling
        // up.
        map.clear();

        // The marker can be dragged, but no drag listener is set here, so dragging does not change
        // the stored record.
        marker = new MarkerOptions().draggable(true).title(getString(R.string.sei_qui));
        LatLng latlng = LocationUtils.toLatLng(location);
        marker.position(latlng);

        final float zoom = 18;
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));

        googleMap.addMarker(marker);
    }

    @Override
    public void onBackPressed() {
        // The flag is set after super.onBackPressed, then the activity is finished explicitly.
        super.onBackPressed();
        // Sets a static flag read by MiteToBaseActivity, so the interstitial shows when that
        // activity resumes.
        MiteToBaseActivity.showInterstitialOnResume = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_posizione_memorizzata);

        // The delayed action only hides the keyboard. The data itself is saved in onPause.
        hideKeyboardTimer = new DelayedAction(this::hideKeyboard);

        findViewById(R.id.chiudi).setOnClickListener(this::onCloseClick);

        findViewById(R.id.scattaFoto).setOnClickListener(this::onTakePhotoClick);

        StartOptions remoteConfig = new EnableShareAppFirebaseConfig().get();

        View shareView = findViewById(R.id.condividiApp);
        // The share row is shown only when the remote configuration's dopoMem flag is on.
        if (!remoteConfig.dopoMem)
            shareView.setVisibility(View.GONE);
        else
            shareView.setOnClickListener(this::onShareClick);

        ((TextView) findViewById(R.id.approssimativa)).setText("(" + getString(R.string.approssimativa) + ")");

        nameInput = findViewById(R.id.nomePosizione);
        // The end icon stays hidden until the first edit. The text watcher then shows it.
        nameInput.setEndIconVisible(false);
        nameInput.getEditText().addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameInput.setEndIconVisible(true);
                startHideKeyboardTimer();
            }
        });

        notesInput = findViewById(R.id.notePosizione);
        notesInput.setEndIconVisible(false);
        notesInput.getEditText().addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                notesInput.setEndIconVisible(true);
                startHideKeyboardTimer();
            }
        });

        // Loads the interstitial here so it can be shown later, when MiteToBaseActivity resumes
        // with the flag set in onBackPressed.
        AdManager.getInstance().loadInterstitial(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Always saves the current text of both fields, even when unchanged. saveOrUpdate persists
        // the record loaded in onResume.
        String title = nameInput.getEditText().getText().toString();
        String note = notesInput.getEditText().getText().toString();

        locationHistory.title = title;
        locationHistory.note = note;
        locationHistory.saveOrUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Always takes the latest record, so a record updated by SetPositionManuallyActivity is
        // picked up on return.
        locationHistory = LocationHistoryDao.getInstance().getLastLocation();
        // The fields show the stored name and notes, so the save in onPause keeps them.
        nameInput.getEditText().setText(locationHistory.title);
        notesInput.getEditText().setText(locationHistory.note);

        String lat, lon;

        location = new Location("AA");
        lat = locationHistory.latitude;
        lon = locationHistory.longitude;

        // The coordinates are stored as strings. SetPositionManuallyActivity writes them with
        // String.valueOf(double), so they parse back. A non-numeric value throws
        // NumberFormatException and a null one throws NullPointerException.
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lon));

        // Rebuilt on each resume, so photos taken in ScattaFotoActivity appear on return. Tapping
        // an image opens it full size.
        carouselAdapter = new RecycleViewImageCarousel(this,
                findViewById(R.id.carousel_recycler_view),
                locationHistory,
                file -> openPhotoView(file));
        carouselAdapter.init();

        // The photo interstitial is offered only when the record has at least one image.
        if (carouselAdapter.hasImages())
            AdDisplayHelper.showAd(this, PagesEnum.VIEW_FOTO, AdInfoEnum.VIEW_FOTO_INTERSTITIAL);

        findViewById(R.id.modifica_posizione).setOnClickListener(this::onEditPositionClick);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // The map callback runs onMapReady, which needs location to be already set above.
        mapFragment.getMapAsync(this);
    }
}
