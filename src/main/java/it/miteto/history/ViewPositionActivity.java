/*
 * Shows one stored history position and lets the user edit its title and note, delete it, mark it
 * as a favourite, view its photos or navigate to it. onCreate assigns the star view and calls
 * initViews, which loads the entity by the id in the intent, requests the map and wires the fields
 * and buttons. Each text change calls postSave, which schedules onTypingStopped after 4 seconds to
 * save the fields; onPause and the back key also save. Navigation starts at once when location
 * access is available, or later through the permission callback or through the
 * EnableGpsResultEvent posted from onActivityResult.
 */
package it.miteto.history;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import it.miteto.EnableGpsResultEnum;
import it.miteto.R;
import it.miteto.RequestIntentEnum;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.foto.ViewFotoActivity;
import it.miteto.preferiti.StarImage;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;

import it.miteto.events.EnableGpsResultEvent;

import java.io.File;
import java.util.List;

import base.BaseActivity;

import miteto.core.LocationUtils;

import app.navigation.NavigatorLauncher;

import app.purchase.ads.AdDisplayHelper;
import app.purchase.ads.LocationHistoryCleaner;

import app.helpers.DelayedAction;
import app.helpers.EmptyTextWatcher;
import app.helpers.EntityHolder;
import app.helpers.ImageUtils;

import app.util2.DialogUtils;
import app.util2.StringUtils;

import app.util.Logger;
import app.util.PermissionCallback;

import it.miteto.foto.carousel.RecycleViewImageCarousel;

import it.miteto.database.dao.LocationHistoryDao;

import it.miteto.database.ILocationEntity;

public class ViewPositionActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Loaded in initViews from the id extra, and set to null after deletion so later saves skip
     * it.
     */
    private LocationHistoryEntity entity;

    private StarImage favoriteStar;

    private TextInputLayout titleLayout;
    private TextInputLayout noteLayout;
    private SupportMapFragment mapFragment;
    private RecycleViewImageCarousel photoCarousel;

    /**
     * Delayed action that runs onTypingStopped; postSave schedules it on each text change.
     */
    private DelayedAction autoSaveTimer;

    /**
     * Used when checkLocationAccess has to ask for permission; a grant starts navigation, and a
     * denial does nothing.
     */
    private final PermissionCallback gpsPermissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            startNavigation(ViewPositionActivity.this, entity);
        }

        @Override
        public void onDenied() {
        }
    };

    /**
     * The entity is wrapped in an EntityHolder before it is passed to the navigator.
     */
    private void startNavigation(Context context, ILocationEntity entity) {
        NavigatorLauncher.startNavigator(context, new EntityHolder(entity));
    }

    public static void launch(Activity activity, LocationHistoryEntity entity) {

        Intent intent = new Intent(activity, ViewPositionActivity.class);

        Bundle extras = new Bundle();
        // Only the id is passed, and the entity is loaded again from LocationHistoryDao in initViews, so
        // the screen always shows stored data.
        extras.putInt("locationHistoryEntityId", entity.id);
        intent.putExtras(extras);

        activity.startActivity(intent);
    }

    private void onTypingStopped()
    {
        // Runs once the user stops typing: the edits are saved automatically.
        saveEdits();
        ImageUtils.hideKeyboard(this);
    }

    /**
     * Called on every change to the title or note; asks autoSaveTimer to run onTypingStopped after
     * 4000 ms.
     */
    private void postSave()
    {
        autoSaveTimer.schedule(4000L);
    }

    private void onDeleteCancelled(DialogInterface dialog, int which)
    {
        DialogUtils.dismissDialog(dialog, this);
    }

    /**
     * The entity is set to null before finish so that the onPause that follows skips saving a
     * deleted entry.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which)
    {
        LocationHistoryCleaner.deleteEntry(entity, this);
        entity = null;

        DialogUtils.dismissDialog(dialog, this);
        finish();
    }

    /**
     * When checkLocationAccess returns false, navigation can still start later through
     * gpsPermissionCallback or through onMessageEvent.
     */
    private void onNavigateClicked(View v) {

        if (LocationUtils.checkLocationAccess(this, RequestIntentEnum.ENABLE_GPS, gpsPermissionCallback)) {
            startNavigation(this, entity);
        }
    }

    private void openPhoto(File photoFile) {
        ViewFotoActivity.launch(this, new EntityHolder(entity), photoFile.getName(), true);
    }

    private void confirmDelete(View v) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        builder.setMessage(R.string.mex_cancellazione_posizione_history)
                .setNegativeButton(android.R.string.no, (dialog, which) -> onDeleteCancelled(dialog, which))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    private void loadBannerAd() {
        AdDisplayHelper.refreshBannersIfPossible(this, PagesEnum.VIEW_POSITION, AdInfoEnum.VIEW_POSITION_BANNER, null);
    }

    //save UI fields only
    private void saveEdits() {

        // Returns when the entry has been deleted. Both fields are trimmed before update writes
        // the entity back; for example, "  Garage  " is saved as "Garage".
        if (entity == null) {
            return;
        }

        entity.title = trimOrEmpty(titleLayout.getEditText().getEditableText().toString());
        entity.note = trimOrEmpty(noteLayout.getEditText().getEditableText().toString());

        entity.update();
    }

    private String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Places a single marker at the entity's stored position, parsed from strings, and moves the
     * camera there at zoom level 17.
     */
    @Override
    public void onMapReady(final GoogleMap map)
    {
        LatLng latLng = new LatLng(Double.valueOf(entity.latitude), Double.valueOf(entity.longitude));

        MarkerOptions options = new MarkerOptions().position(latLng);
        map.addMarker(options);

        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 17f);
        map.moveCamera(update);

        // The map's location layers are turned on when fine or coarse (approximate) location
        // permission is granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            map.setIndoorEnabled(true);
        }
    }

    @Override
    protected List getAdUnits()
    {
        return null;
    }

    @Override
    protected void setupAds() {

        loadBannerAd();
    }

    /**
     * Reads the entity id from the extras, where Bundle.getInt gives 0 when the key is missing,
     * and loads the entity before any view is filled from it.
     */
    public void initViews()
    {
        autoSaveTimer = new DelayedAction(this::onTypingStopped);

        Bundle extras = getIntent().getExtras();
        int entityId = extras.getInt("locationHistoryEntityId");

        entity = LocationHistoryDao.getInstance().get(entityId, LocationHistoryEntity.class);

        // The fragment is looked up only when the field is still null, then reused.
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        }

        mapFragment.getMapAsync(this);

        titleLayout = findViewById(R.id.title);
        // LengthFilter caps the title at 50 characters and the note at 200, so longer typed or
        // pasted text is cut off as it is entered.
        final int titleLength = 50;

        InputFilter[] inputFilters = new InputFilter[] { new InputFilter.LengthFilter(titleLength) };
        titleLayout.getEditText().setFilters(inputFilters);

        noteLayout = findViewById(R.id.note);
        final int noteLength = 200;
        InputFilter[] noteInputFilters = new InputFilter[] { new InputFilter.LengthFilter(noteLength) };
        noteLayout.getEditText().setFilters(noteInputFilters);

        TextView date = findViewById(R.id.date);
        date.setText(LocationUtils.formatDate(entity.date));

        // Blank stored values leave the field empty, and saveEdits later stores them as empty
        // strings.
        if (StringUtils.isNotBlank(entity.title)) {
            titleLayout.getEditText().setText(entity.title);
        }

        if (StringUtils.isNotBlank(entity.note)) {
            noteLayout.getEditText().setText(entity.note);
        }

        Button deleteButton = findViewById(R.id.cancella);
        deleteButton.setOnClickListener((v) -> confirmDelete(v));

        View navigateButton = findViewById(R.id.vai);
        navigateButton.setOnClickListener((v) -> onNavigateClicked(v));

        // favoriteStar must already be assigned, which onCreate does before it calls initViews.
        favoriteStar.setLocation(entity, this);

        //load photo carousel
        photoCarousel = new RecycleViewImageCarousel(this, findViewById(R.id.carousel_recycler_view), entity, (photoFile) -> openPhoto(photoFile));
        photoCarousel.init();

        // The photo ads are shown only when the carousel has at least one image.
        if (photoCarousel.hasImages() ) {
            PagesEnum currentPage = PagesEnum.VIEW_FOTO;
            AdDisplayHelper.showAd(this, currentPage, AdInfoEnum.VIEW_FOTO_INTERSTITIAL);
            AdDisplayHelper.showAd(this, currentPage, AdInfoEnum.VIEW_FOTO_BANNER);
        }

        // The watchers are added after the initial setText calls above, so filling the fields does
        // not schedule a save; every later change calls postSave.
        titleLayout.getEditText().addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ViewPositionActivity.this.postSave();
            }
        });

        noteLayout.getEditText().addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ViewPositionActivity.this.postSave();
            }
        });
    }

    /**
     * Runs on the main thread and starts navigation only for an OK result to an ENABLE_GPS
     * request, such as the event posted by onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnableGpsResultEvent event) {

        Logger.debug(getClass(), "EnableGpsResultEvent: " + event.enableGpsResultEnum.toString());

        if (event.enableGpsResultEnum.equals(EnableGpsResultEnum.OK) && event.requestIntentEnum.equals(RequestIntentEnum.ENABLE_GPS)) {
            startNavigation(this, entity);
        }
    }

    /**
     * Turns a GPS-enable result into an EnableGpsResultEvent, with OK only for RESULT_OK and KO
     * for any other code, and posts it on the default EventBus.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (RequestIntentEnum.isGpsEnableOperation(requestCode)) {

            RequestIntentEnum requestIntent = RequestIntentEnum.fromValue(requestCode);
            EnableGpsResultEnum result = (resultCode == Activity.RESULT_OK) ? EnableGpsResultEnum.OK : EnableGpsResultEnum.KO;

            EventBus.getDefault().post(new EnableGpsResultEvent(requestIntent, result));
        }
    }

    /**
     * Saves before super, which finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        saveEdits();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_position);

        favoriteStar = findViewById(R.id.preferito_star);

        setupToolbar(R.id.toolbar);

        initViews();
    }

    /**
     * Saves typed text whenever the screen is left; the null check skips an entry that
     * onDeleteConfirmed has just removed.
     */
    @Override
    public void onPause()
    {
        if (entity != null) {
            saveEdits();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The carousel is initialised again on each resume, after its first init in initViews.
        photoCarousel.init();
        // The star follows a favourite saved, or not, in the form it opened.
        favoriteStar.setLocation(entity, this);
    }
}
