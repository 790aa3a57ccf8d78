/*
 * Shows one favourite place as a form where it can be created or edited. The form holds a title, a
 * note, the list the favourite belongs to, a map marker at its coordinates and a photo carousel.
 * launch passes an id and a creation flag. On every resume, loadPreferito reads them and builds
 * the entity either from a location-history record (creation) or from a stored favourite (edit),
 * then fills the form and wires the buttons. Saving in creation mode also copies the record's
 * photos under the favourite's name. In edit mode, Back validates and saves. Navigation starts
 * either directly or, once GPS is enabled, through a permission callback or an EventBus event
 * posted from onActivityResult.
 */
package it.miteto.preferiti;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import quaderix.commonmodule.services.admob.AbstractAdUnitService;
import quaderix.commonmodule.services.admob.AdUnitCache;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import it.miteto.databinding.ActivityPreferitoBinding;

import app.util.Logger;
import app.util.PermissionCallback;

import app.util2.DialogUtils;
import app.util2.StringUtils;

import it.miteto.EnableGpsResultEnum;
import it.miteto.R;
import it.miteto.RequestIntentEnum;
import it.miteto.database.dao.ListePreferitiDao;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;
import it.miteto.foto.FotoUtility;
import it.miteto.foto.ViewFotoActivity;
import it.miteto.foto.carousel.RecycleViewImageCarousel;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;

import it.miteto.events.EnableGpsResultEvent;

import app.navigation.NavigatorLauncher;

import base.BaseActivity;

import miteto.core.LocationUtils;

import app.purchase.ads.AdDisplayHelper;

import ads.config.PageAdManager;

import app.helpers.EntityHolder;

import it.miteto.database.ILocationEntity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreferitoActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Stays false until the map's load callback has fired; onMapReady uses it to tell the first,
     * deferred call from the drawing call.
     */
    private boolean mapReady = false;
    /**
     * The entity that every handler reads and edits; loadPreferito replaces it on each resume and
     * onDeleteConfirmed sets it to null.
     */
    private PreferitoEntity preferitoEntity;
    /**
     * Holds ListaPreferitiEntity objects in dropdown order, minus the leading add entry, so index
     * i here is dropdown position i + 1.
     */
    private List listePreferiti;

    /**
     * Set by showBannerAd and returned by getAdUnits.
     */
    public AbstractAdUnitService adService;
    /**
     * Read from the KEY_IS_CREAZIONE extra; true when a new favourite is being built from a
     * history record.
     */
    private boolean isCreazione;
    /**
     * Assigned only in creation mode, where it supplies the favourite's data and the photos to
     * copy on save.
     */
    private LocationHistoryEntity locationHistory;
    private RecycleViewImageCarousel carousel;
    private ActivityPreferitoBinding binding;

    private void populateFields() {
        if(StringUtils.isNotEmpty(preferitoEntity.title)) {
            binding.titleLayout.getEditText().setText(preferitoEntity.title);
        }
        if(StringUtils.isNotEmpty(preferitoEntity.note)) {
            binding.noteLayout.getEditText().setText(preferitoEntity.note);
        }

        // caricamento di tutte le liste per cui far scegliere
        listePreferiti = ListePreferitiDao.getInstance().getAllOrderedById();
        // A null result from the DAO is treated as no lists, so the dropdown still offers the add
        // entry.
        if(listePreferiti == null) {
            listePreferiti = new LinkedList();
        }
        // One extra slot for the add entry at position 0, ahead of the list names.
        List<String> labels = new ArrayList(listePreferiti.size() + 1);
        labels.add(getString(R.string.aggiungi_lista_preferiti));
        for(Object oList : listePreferiti) {
            ListaPreferitiEntity list = (ListaPreferitiEntity)oList;
            labels.add(list.nome);
        }
        ArrayAdapter<String> listeDropdownAdapter = new ArrayAdapter<String>(
                this, R.layout.dropdown_menu_popup_item, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast relies on dropdown_menu_popup_item having a TextView as its root; the
                // row gets an add icon at position 0 and a star icon everywhere else.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // Set the text
                tv.setText(labels.get(position));
                // Add the additional icon
                tv.setCompoundDrawablesWithIntrinsicBounds(
                        position == 0 ? R.drawable.ic_baseline_add_circle_outline_24 : R.drawable.ic_baseline_star_yellow_24,
                        0, 0, 0
                );
                // Add a small padding between the text and the icon
                tv.setCompoundDrawablePadding(
                        getResources().getDimensionPixelOffset(R.dimen.preferiti_icon_padding)
                );
                return tv;
            }
        };
        // The dropdown and its click handler are rebuilt on each resume, so lists created
        // meanwhile appear.
        binding.listaDropdown.setAdapter(listeDropdownAdapter);
        binding.listaDropdown.setOnItemClickListener(
                (parent, view, position, id) -> {
                onListaSelected(parent, view, position, id);
        });
        // Shows the stored list's name without filtering the dropdown (false). The name comes from
        // the database by id, not from the entity field.
        if (preferitoEntity.listaPreferitiEntity != null) {
            ListaPreferitiEntity lista = ListePreferitiDao.getInstance().get(preferitoEntity.listaPreferitiEntity.id, ListaPreferitiEntity.class);
            binding.listaDropdown.setText(lista.nome, false);
        }
    }

    private void startNavigation() {
        // Wraps the current entity in an EntityHolder for the navigator; add-photo, gpsCallback
        // and onMessageEvent all lead here.
        NavigatorLauncher.startNavigator(this, new EntityHolder(preferitoEntity));
    }

    /**
     * When isNewPreferito is true the id must be a location-history id; otherwise it must be a
     * favourite id, because loadPreferito looks it up in different DAOs.
     */
    public static void launch(Activity activity, int preferitoId, boolean isNewPreferito) {
        Intent intent = new Intent(activity, PreferitoActivity.class);
        Bundle params = new Bundle();
        params.putInt("KEY_LOCATION_ID", preferitoId);
        params.putBoolean("KEY_IS_CREAZIONE", isNewPreferito);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    private void onListaSelected(AdapterView parent, View view, int position, long id) {
        // Position 0 is the add entry, not a list.
        if (position == 0) {
            // Coming back from this screen runs onResume and therefore loadPreferito, which
            // reloads the lists.
            startActivity(new Intent(this, ListaPreferitiActivity.class));
            // Clears the add entry's label so it is not shown as the choice; the entity's list is
            // left as it was.
            binding.listaDropdown.setText("", false);
        } else {
            // Shifts by one for the add entry: picking position 3 assigns listePreferiti.get(2),
            // the third list.
            preferitoEntity.listaPreferitiEntity = (ListaPreferitiEntity) listePreferiti.get(position - 1);
        }
    }

    private void onSaveClicked(View v) {
        save();
    }

    private void onDeleteCancelled(DialogInterface dialog, int id) {
        DialogUtils.dismissDialog(dialog, this);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int id) {
        PreferitiService.rimuoviPreferito(preferitoEntity, this);
        preferitoEntity = null;
        DialogUtils.dismissDialog(dialog, this);
        // finish does not go through onBackPressed, so the deleted entity is not validated or
        // saved again.
        finish();
    }

    private void showDeleteDialog(View view) {
        // Not cancelable, so only the yes or no button closes the dialog.
        new MaterialAlertDialogBuilder(this)
                .setMessage(R.string.mex_cancellazione_preferito).setNegativeButton(android.R.string.no, (dialog, id) -> {
                    onDeleteCancelled(dialog, id);
                }).setPositiveButton(android.R.string.yes, (dialog, id) -> {
                    onDeleteConfirmed(dialog, id);
                })
                .setCancelable(false)
                .create().show();
    }

    private void onAddPhotoClicked(View view) {
        // prosegue solo se il GPS risulta attivo, altrimenti ne viene richiesta l'attivazione
        if (!LocationUtils.checkLocationAccess(this, RequestIntentEnum.ENABLE_GPS, gpsCallback)) return;
        // Reached only when the location check passes; otherwise navigation waits for
        // gpsCallback.onGranted or an OK EnableGpsResultEvent.
        startNavigation();
    }

    private void openFoto(ILocationEntity locationEntity, File foto) {
        ViewFotoActivity.launch(this, new EntityHolder(locationEntity), foto.getName(), true);
    }

    private void onMapLoaded(GoogleMap googleMap) {
        // Set before calling onMapReady so that call draws instead of registering the listener
        // again.
        mapReady = true;
        onMapReady(googleMap);
        // Removing the callback keeps later load events from adding another marker.
        googleMap.setOnMapLoadedCallback(null);
    }

    private final PermissionCallback gpsCallback = new PermissionCallback() {

        @Override
        public void onGranted() {
            startNavigation();
        }

        // On denial nothing happens and the form stays open.
        @Override
        public void onDenied() {
        }
    };

    /**
     * Order matters: validation, copying title and note into the entity, persisting it, and only
     * then copying photos, so the new name part is computed from the saved entity.
     */
    private void save() {
        // recuperare tutti dalla UI
        if (!validate()) return;
        // salvare
        String title = binding.titleLayout.getEditText().getText().toString();
        String note = binding.noteLayout.getEditText().getText().toString();
        preferitoEntity.title = title;
        preferitoEntity.note = note;
        preferitoEntity.saveOrUpdate();
        // salvataggio delle foto
        if (isCreazione) {
            // In creation mode the photos belong to the history record and are duplicated for the
            // favourite; the originals are kept.
            for (File foto : FotoUtility.loadImages(this, locationHistory)) {
                String oldPrefix = FotoUtility.extractSuffixImageName(foto);
                String newPrefix = FotoUtility.getSuffixImageName(preferitoEntity);
                String oldPath = foto.getPath();
                // String.replace swaps every occurrence of the old name part anywhere in the path,
                // not only in the file name.
                String newPath = oldPath.replace(oldPrefix, newPrefix);
                // Copy failures are logged inside copyFile, so saving continues with the remaining
                // photos.
                copyFile(new File(oldPath), new File(newPath));
            }
        }
        Toast.makeText(this, R.string.preferito_salvato, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * False removes both the error state and its message; true shows the generic required-field
     * message.
     */
    private void setFieldError(TextInputLayout layout, boolean isError) {
        layout.setErrorEnabled(isError);
        if (isError) {
            layout.setError(getString(R.string.errore_campo_generico_obbligatorio));
        }
    }

    // banner in linea
    private void showBannerAd() {
        adService = AdUnitCache.getOrCreateBanner(AdInfoEnum.PREFERITI_BANNER.adInfo,
                this,R.id.ad_view_container, null, false);
        adService.showIfReady();
    }

    /**
     * All three errors are cleared first so stale messages vanish. Both checks always run: with an
     * empty title and no list chosen, both layouts show an error and the result is false. The note
     * is optional.
     */
    private boolean validate() {
        setFieldError(binding.titleLayout, false);
        setFieldError(binding.noteLayout, false);
        setFieldError(binding.listaLayout, false);

        boolean valid = true;
        if (StringUtils.isEmpty(binding.titleLayout.getEditText().getText().toString())) {
            setFieldError(binding.titleLayout, true);
            valid = false;
        }
        if (preferitoEntity.listaPreferitiEntity == null) {
            setFieldError(binding.listaLayout, true);
            valid = false;
        }
        return valid;
    }

    /**
     * Runs on every resume, so it re-reads the extras and rebuilds the entity, the dropdown, the
     * map request and the carousel each time.
     */
    public void loadPreferito() {
        binding.saveButton.setOnClickListener((v) -> {
            onSaveClicked(v);
        });
        // apertura del dettaglio di riferimento
        Bundle params = getIntent().getExtras();
        // launch always puts both keys, so the extras are expected to hold them.
        isCreazione = params.getBoolean("KEY_IS_CREAZIONE");
        int id = params.getInt("KEY_LOCATION_ID");
        if(isCreazione) {
            locationHistory = LocationHistoryDao.getInstance().get(id, LocationHistoryEntity.class);
            // The new favourite is converted from the history record and is not stored until save.
            preferitoEntity = app.navigation.LocationUtils.toPreferito(locationHistory);
        } else {
            preferitoEntity = PreferitoDao.getInstance().get(id, PreferitoEntity.class);
        }

        populateFields();

        // In creation mode Delete and Add photo are hidden; in edit mode Save is hidden and Back
        // saves instead.
        if (isCreazione) {
            binding.deleteButton.setVisibility(View.GONE);
            binding.addPhotoButton.setVisibility(View.GONE);
        } else {
            binding.saveButton.setVisibility(View.GONE);
        }

        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is delivered asynchronously to onMapReady.
        mapFragment.getMapAsync(this);

        InputFilter[] filterArrayTitle = new InputFilter[1];
        // Limits the title to 50 characters as it is typed or set.
        filterArrayTitle[0] = new InputFilter.LengthFilter(50);
        binding.titleLayout.getEditText().setFilters(filterArrayTitle);

        InputFilter[] filterArrayNote = new InputFilter[1];
        // Limits the note to 200 characters.
        filterArrayNote[0] = new InputFilter.LengthFilter(200);
        binding.noteLayout.getEditText().setFilters(filterArrayNote);

        if(StringUtils.isNotEmpty(preferitoEntity.title)) {
            binding.titleLayout.getEditText().setText(preferitoEntity.title);
        }
        if(StringUtils.isNotEmpty(preferitoEntity.note)) {
            binding.noteLayout.getEditText().setText(preferitoEntity.note);
        }

        binding.deleteButton.setOnClickListener((v) -> {
            showDeleteDialog(v);
        });
        binding.addPhotoButton.setOnClickListener((v) -> {
            onAddPhotoClicked(v);
        });
        RecyclerView carouselFoto = findViewById(R.id.carousel_recycler_view);
        // The carousel shows the history record's photos while creating and the favourite's own
        // photos while editing.
        ILocationEntity locationEntity = isCreazione ? locationHistory : preferitoEntity;
        carousel = new RecycleViewImageCarousel(this, carouselFoto, locationEntity, (foto) -> {
            openFoto(locationEntity, foto);
        });
        carousel.init();

        // The interstitial is requested only when the carousel found at least one photo.
        if (carousel.hasImages()) {
            AdDisplayHelper.showAd(this,  PagesEnum.VIEW_FOTO,AdInfoEnum.VIEW_FOTO_INTERSTITIAL);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // On the first call, drawing is deferred to the listener, which calls back through
        // onMapLoaded with mapReady set.
        if(!mapReady) {
            googleMap.setOnMapLoadedCallback(() -> {
                onMapLoaded(googleMap);
            });
            return;
        }
        // The marker goes at the entity's stored coordinates, and the camera jumps there at zoom
        // level 17 without animation.
        LatLng position = new LatLng(Double.valueOf(preferitoEntity.latitude), Double.valueOf(preferitoEntity.longitude));
        googleMap.addMarker(new MarkerOptions().position(position));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 17));
        // Either permission is enough; with neither, the map shows only the marker.
        int locationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Fine or coarse (approximate) location must be granted before the map's location-related
        // features are enabled.
        if ((locationPermission == PackageManager.PERMISSION_GRANTED) ||
                (coarsePermission == PackageManager.PERMISSION_GRANTED)) {
            googleMap.setMyLocationEnabled(true);
            googleMap.setIndoorEnabled(true);
        }
    }

    @Override
    protected List getAdUnits() {
        // Returns the banner service that showBannerAd assigned.
        return Collections.singletonList(adService);
    }

    @Override
    protected void setupAds() {
        // The page configuration decides whether the banner is shown after it is created.
        PageAdManager pageConfig = PageAdManager.getAdConfiguration(PagesEnum.PREFERITO);

        // generazione pubblicità per la pagina
        AdUnitCache.createBanner(AdInfoEnum.PREFERITI_BANNER.adInfo, this,
                R.id.ad_view_container, false);

        // visualizzazione pubblicità
        if (pageConfig.canShowBanner()) {
            // showBannerAd takes the banner from AdUnitCache for the same ad info and container
            // that createBanner was called with just above.
            showBannerAd();
        }
    }

    /**
     * Delivered on the main thread, so startNavigation can touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnableGpsResultEvent event) {
        Logger.debug(getClass(), "EnableGpsResultEvent: " + event.enableGpsResultEnum.toString());
        // Both must match: any result other than OK, or any other request type, is ignored.
        if (event.enableGpsResultEnum.equals(EnableGpsResultEnum.OK) &&
                event.requestIntentEnum.equals(RequestIntentEnum.ENABLE_GPS)) {
            startNavigation();
        }
    }

    /**
     * Turns the result of the GPS-enable request into an EnableGpsResultEvent, which onMessageEvent picks
     * up to start the navigation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(RequestIntentEnum.isGpsEnableOperation(requestCode)) {
            RequestIntentEnum requestIntent = RequestIntentEnum.fromValue(requestCode);
            // Any result code other than RESULT_OK, cancellation included, becomes KO.
            EnableGpsResultEnum result = resultCode == RESULT_OK ? EnableGpsResultEnum.OK : EnableGpsResultEnum.KO;
            EventBus.getDefault().post(new EnableGpsResultEvent(requestIntent, result));
        }
    }

    /**
     * Copies src to dst in 8192-byte chunks and overwrites dst. A missing src does nothing, and
     * every failure is logged rather than thrown to the caller.
     */
    public static void copyFile(File src, File dst) {
        try {
            if (src.exists()) {
                BufferedInputStream is = new BufferedInputStream(new FileInputStream(src));
                BufferedOutputStream os = null;
                try {
                    // The false flag truncates an existing dst instead of appending to it.
                    os = new BufferedOutputStream(new FileOutputStream(dst, false));
                    byte[] buff = new byte[8192];
                    int len;
                    // read returns -1 at end of stream; writing only len bytes keeps a short final
                    // chunk from adding stale buffer bytes.
                    while ((len = is.read(buff, 0, buff.length)) != -1) {
                        os.write(buff, 0, len);
                    }
                } catch (Exception e) {
                    // Every failure while copying becomes a RuntimeException, which the outer
                    // catch logs.
                    throw new RuntimeException("IOException when transferring " + src.getPath() + " to " + dst.getPath());
                } finally {
                    try {
                        // The input is closed even when the output could not be opened or closed.
                        try {
                            if (os != null) {
                                os.close();
                            }
                        } finally {
                            is.close();
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        } catch (Exception e) {
            // Callers such as save continue after a failed copy; they only get a log entry.
            Logger.error(PreferitoActivity.class, e);
        }
    }

    /**
     * In creation mode back cancels and saves nothing. Otherwise back is ignored while the form
     * is invalid; save() already calls finish(), and super.onBackPressed() then runs as well.
     */
    @Override
    public void onBackPressed() {
        if (isCreazione) {
            super.onBackPressed();
            return;
        }
        if (!validate()) {
            return;
        }
        save();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created here, before onResume calls loadPreferito, which uses it.
        binding = ActivityPreferitoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(R.id.toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on screens opened from here, such as new
        // lists.
        loadPreferito();
    }
}
