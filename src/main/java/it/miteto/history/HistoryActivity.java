/*
 * Lists the stored location history in a ListView and puts one marker per entry on a map, and lets
 * the user open, remove or clear entries or turn history off. reloadHistory is the central step:
 * it reads all entries from LocationHistoryDao, builds a new list adapter and calls
 * refreshMarkers, and every delete path ends by calling it. Markers are drawn only after the map's
 * first load callback has set mapReady, so earlier reloads update just the list. Turning history
 * off is stored under the ENABLE_CRONOLOGIA preference and trims the history to its first entry,
 * both when confirmed and again on each resume while the flag stays off.
 */
package it.miteto.history;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import quaderix.commonmodule.services.admob.AbstractAdUnitService;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.miteto.R;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.preferiti.StarImage;
import it.miteto.settings.MiteToSettings;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import base.BaseActivity;

import miteto.core.LocationUtils;
import miteto.core.AppPreferences;

import app.purchase.ads.AdDisplayHelper;
import app.purchase.ads.LocationHistoryCleaner;

import app.util2.DialogUtils;
import app.util2.StringUtils;

import app.util.Logger;

import it.miteto.database.dao.LocationHistoryDao;

public class HistoryActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private ListView listView;
    /**
     * Cached copy of the ENABLE_CRONOLOGIA preference (default true); it is read again from
     * AppPreferences in onCreate, onResume and the menu toggle, and it sets the checked state of
     * the history menu item.
     */
    private boolean historyEnabled = false;
    /**
     * Entries from the last reloadHistory, in the order getAllOrdered returns them; never null
     * once reloadHistory has run, and shared by the adapter, the markers and deleteOlderEntries.
     */
    List<LocationHistoryEntity> entries = null;
    /**
     * Cleared to null on every reload.
     */
    LocationHistoryEntity selectedEntity = null;

    /**
     * Becomes true once the map has finished its first load; until then refreshMarkers returns
     * without drawing.
     */
    private boolean mapReady = false;
    private GoogleMap mapController;
    /**
     * Markers currently on the map, kept so that refreshMarkers can remove the old set before
     * drawing the new one.
     */
    private List<Marker> markers = new LinkedList<Marker>();

    public AbstractAdUnitService adUnitService;

    /**
     * Asks for confirmation before turning history off; the change is stored only when the
     * positive button runs onDisableConfirmed and deleteOlderEntries.
     */
    public void showDisableHistoryDialog() {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        builder.setTitle(R.string.disabilita_cronologia)
                .setCancelable(false)
                .setMessage(R.string.mex_cancellazione_cronologia)
                .setPositiveButton(R.string.disabilita_cronologia, (dialog, which) -> onDisableConfirmed(dialog, which))
                .setNegativeButton(R.string.chiudi, (dialog, which) -> onDisableCancelled(dialog, which))
                .setIcon(R.drawable.warning)
                .create()
                .show();
    }

    public void openPositionView(LocationHistoryEntity entity) {
        ViewPositionActivity.launch(this, entity);
    }

    /**
     * Asks before removing one entry; the positive-button lambda captures the entity, so the
     * deletion applies to the row that opened the dialog.
     */
    public void confirmRemoveEntry(LocationHistoryEntity entity) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        builder.setTitle(R.string.rimozione_posizione)
                .setCancelable(false)
                .setMessage(R.string.mex_rimozione_posizione_singola)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> onRemoveEntryConfirmed(entity, dialog, which))
                .setNegativeButton(android.R.string.no, (dialog, which) -> onRemoveEntryCancelled(dialog, which))
                .setIcon(R.drawable.warning)
                .create()
                .show();
    }

    /**
     * Called by getMapAsync and, once, by onMapFirstReady. On the first call markers cannot be
     * placed yet, so it waits for the map's loaded callback; every later call redraws the markers
     * at once.
     */
    @Override
    public void onMapReady(final GoogleMap map) {

        mapController = map;

        if (!mapReady) {
            map.setOnMapLoadedCallback(() -> onMapFirstReady(map));
        }
        else {
            refreshMarkers();
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {

        // Each marker's tag is the entity set in refreshMarkers; returning true consumes the
        // click, so the map's default marker handling does not run.
        openPositionView((LocationHistoryEntity)marker.getTag());
        return true;
    }

    /**
     * Runs after the first map load. It marks the map ready and calls onMapReady again, which now
     * goes to refreshMarkers, and then it drops the callback so later loads do not repeat this.
     */
    private void onMapFirstReady(GoogleMap map) {

        mapReady = true;
        onMapReady(map);
        map.setOnMapLoadedCallback(null); //remove callback
    }

    private void refreshMarkers() {

        if (!mapReady) {
            return;
        }

        //remove any previous markers
        if (!markers.isEmpty()) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        //add new markers
        if (entries != null && !entries.isEmpty()) {

            // The click listener is set only when there are markers to click.
            mapController.setOnMarkerClickListener(this);

            // LatLngBounds.Builder.build throws when no point has been included, and the non-empty
            // check above rules that out.
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            for (LocationHistoryEntity entity : entries) {

                // Coordinates are stored as strings on the entity and parsed here; for example
                // "45.07" becomes 45.07.
                LatLng latLng = new LatLng(Double.parseDouble(entity.latitude), Double.parseDouble(entity.longitude));
                boundsBuilder.include(latLng);

                MarkerOptions options = new MarkerOptions().position(latLng);
                Marker marker = mapController.addMarker(options);
                marker.setTag(entity);
                markers.add(marker);
            }

            LatLngBounds bounds = boundsBuilder.build();
            // 130 is the padding in pixels around the bounds. With two entries the camera fits
            // both points; with one entry the bounds shrink to that single point.
            mapController.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 130));
        }
    }

    @Override
    protected List getAdUnits()
    {
        return Collections.singletonList(adUnitService);
    }

    /**
     * Shows the VIEW_POSITION banner and then tries the history interstitial. The history banner
     * loads at once when no interstitial was started, or after the interstitial is dismissed, so
     * both paths end in loadBannerAd.
     */
    @Override
    protected void setupAds()
    {
        AdDisplayHelper.showAd(this, PagesEnum.VIEW_POSITION, AdInfoEnum.VIEW_POSITION_BANNER);

        boolean invokedInterstitial = AdDisplayHelper.showInterstitialIfPossible(this, PagesEnum.HISTORY, AdInfoEnum.HISTORY_INTERSTITIAL, () -> onInterstitialDismissed());

        if (!invokedInterstitial) {
            loadBannerAd();
        }
    }

    private void onInterstitialDismissed() {
        loadBannerAd();
    }

    private void onDisableConfirmed(DialogInterface dialog, int which) {
        deleteOlderEntries();
    }

    private void onDisableCancelled(DialogInterface dialog, int which) {
        DialogUtils.dismissDialog(dialog, this);
    }

    /**
     * Deletes every entry, then sets the latitude and longitude in the CAR_FIND_SETTINGS bean to
     * zero and saves it, and finally reloads the now empty list and markers.
     */
    private void onClearAllConfirmed(DialogInterface dialog, int which) {

        LocationHistoryCleaner.deleteAllEntries(this);

        MiteToSettings settings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        settings.latitude = 0;
        settings.longitude = 0;
        settings.save();

        reloadHistory();
    }

    private void onClearAllCancelled(DialogInterface dialog, int which) {
        DialogUtils.dismissDialog(dialog, this);
    }

    private void onRemoveEntryClicked(LocationHistoryEntity entity, View v) {
        confirmRemoveEntry(entity);
    }

    /**
     * Deletes the single entity and reloads, which rebuilds the list and the markers.
     */
    private void onRemoveEntryConfirmed(LocationHistoryEntity entity, DialogInterface dialog, int which) {

        LocationHistoryCleaner.deleteEntry(entity, this);

        reloadHistory();
    }

    private void onRemoveEntryCancelled(DialogInterface dialog, int which) {
        DialogUtils.dismissDialog(dialog, this);
    }

    private void onOpenEntryClicked(LocationHistoryEntity entity, View v) {
        openPositionView(entity);
    }

    /**
     * Removes index 0 from the in-memory list so that entry survives, then deletes the remaining
     * ones from storage. With entries A, B and C, only A is kept, the row shown as last position.
     * It then stores history as off and reloads, leaving just the kept entry. It needs entries to
     * be non-null, which reloadHistory ensures.
     */
    private void deleteOlderEntries() {

        if (entries.size() > 0) {
            entries.remove(0);
        }

        LocationHistoryCleaner.deleteEntries(entries, this);

        historyEnabled = false;
        AppPreferences appPreferences = AppPreferences.getInstance();
        appPreferences.saveOrUpdate("ENABLE_CRONOLOGIA", historyEnabled);

        reloadHistory();
    }

    /*Remove the older entries if the user has previously disabled the history.*/
    private void maybeDeleteOlderEntries() {

        // This runs only when there is more than one entry and history is disabled.
        boolean canClean = LocationHistoryDao.getInstance().hasCronologia();

        // A local variable that hides the field; the field is not changed here.
        boolean historyEnabled = AppPreferences.getInstance().getBoolean("ENABLE_CRONOLOGIA", true);

        if (canClean && !historyEnabled) {
            deleteOlderEntries();
        }
    }

    private void loadBannerAd() {
        AdDisplayHelper.refreshBannersIfPossible(this, PagesEnum.HISTORY, AdInfoEnum.HISTORY_BANNER, null);
    }

    /**
     * Binds one row; requirePositionView is true only for position 0. An exception while binding
     * is logged, and the row keeps whatever it showed before.
     */
    private void fillEntryView(View itemView, final LocationHistoryEntity entity, boolean requirePositionView) {

        try
        {
            // Only the row at position 0 shows the "last position" marker; because views are
            // recycled, every row sets it explicitly.
            if (requirePositionView == false) {
                itemView.findViewById(R.id.ultima_posizione).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.ultima_posizione).setVisibility(View.VISIBLE);
            }

            if (entity != null) {

                TextView title = itemView.findViewById(R.id.title);
                TextView note = itemView.findViewById(R.id.descrizione);
                TextView date = itemView.findViewById(R.id.data);

                date.setText(LocationUtils.formatDate(entity.date));

                if (StringUtils.isNotBlank(entity.title)) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(entity.title);
                }
                else {
                    title.setVisibility(View.GONE);
                }

                if (StringUtils.isNotBlank(entity.note)) {
                    note.setVisibility(View.VISIBLE);
                    note.setText(entity.note);
                }
                else {
                    note.setVisibility(View.GONE);
                }

                View eliminaButton = itemView.findViewById(R.id.elimina);
                View apriButton = itemView.findViewById(R.id.apri);

                // The listeners are set on every bind so that a recycled row acts on the entity it
                // shows now, not on the one it showed before.
                eliminaButton.setOnClickListener(null);
                eliminaButton.setOnClickListener((v) -> onRemoveEntryClicked(entity, v));

                apriButton.setOnClickListener(null);
                apriButton.setOnClickListener((v) -> onOpenEntryClicked(entity, v));

                StarImage favoriteStar = itemView.findViewById(R.id.preferito_star);
                // The star gets the row's entity each time, for the same recycling reason as the
                // listeners.
                favoriteStar.setLocation(entity, this);
            }
        }
        catch (Exception e) {
            Logger.logThrowable(getClass(), e);
        }
    }

    /**
     * Raw ArrayAdapter over the entries list. It inflates layoutResId only when no recycled view
     * is offered and leaves all binding to fillEntryView.
     */
    private class HistoryAdapter extends ArrayAdapter
    {
        private final Context context;
        private final int layoutResId;

        public HistoryAdapter(Context context, int viewResourceId, List objects)
        {
            super(context, viewResourceId, objects);
            layoutResId = viewResourceId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            }

            LocationHistoryEntity entity = (LocationHistoryEntity)this.getItem(position);
            fillEntryView(convertView, entity, position == 0);

            return convertView;
        }
    }

    /**
     * Takes a View so it can be used as a click handler; the menu passes null. Only the positive
     * button clears the history.
     */
    public void cancellaTutto(View view) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        builder.setTitle(R.string.rimozione_tutte_posizioni)
                .setCancelable(false)
                .setMessage(R.string.mex_rimozione_tutte_posizioni)
                .setPositiveButton(R.string.cancella_tutto, (dialog, which) -> onClearAllConfirmed(dialog, which))
                .setNegativeButton(R.string.chiudi, (dialog, which) -> onClearAllCancelled(dialog, which))
                .setIcon(R.drawable.warning)
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        listView = findViewById(R.id.history_fragment);

        AppPreferences appPreferences = AppPreferences.getInstance();
        // Only the cached flag is set here; the list, map and cleanup happen in onResume.
        historyEnabled = appPreferences.getBoolean("ENABLE_CRONOLOGIA", true);

        setupToolbar(R.id.toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.history_menu, menu);

        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        //sync with settings
        MenuItem item = menu.findItem(R.id.cronologia);
        item.setChecked(historyEnabled);

        return true;
    }

    /**
     * The history item works as a toggle. When history is on, it only opens the confirmation
     * dialog, and because the dialog does not block, the reloadHistory below runs before the user
     * answers. When history is off, it is switched back on at once with no deletion.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            case R.id.cronologia:

                // Read again so that the toggle acts on the stored value rather than on the cached
                // field.
                historyEnabled = AppPreferences.getInstance().getBoolean("ENABLE_CRONOLOGIA", true);

                if (historyEnabled) {
                    showDisableHistoryDialog();
                }
                else {
                    historyEnabled = true;
                    AppPreferences.getInstance().saveOrUpdate("ENABLE_CRONOLOGIA", historyEnabled);
                }

                reloadHistory();

                return true;

            case R.id.cancella_cronologia:
                cancellaTutto(null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {

        //reload every time to reflect any user updates
        reloadHistory();

        historyEnabled = AppPreferences.getInstance().getBoolean("ENABLE_CRONOLOGIA", true);
        // This runs after reloadHistory because deleteOlderEntries works on the entries just loaded.
        maybeDeleteOlderEntries();

        // The map is hidden when there is nothing to show; otherwise it is shown again and a new
        // async request triggers a marker refresh.
        if (entries == null || entries.isEmpty()) {
            findViewById(R.id.map).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.map).setVisibility(View.VISIBLE);
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        super.onResume();
    }

    /**
     * Called from onResume, the menu and every delete path. A new adapter is built over the fresh
     * list each time, and refreshMarkers draws only when the map is ready.
     */
    private void reloadHistory() {

        entries = LocationHistoryDao.getInstance().getAllOrdered();
        selectedEntity = null;

        // An empty list stands in for null, so the adapter and deleteOlderEntries never see null.
        if (entries == null || entries.isEmpty()) {
            entries = new LinkedList<LocationHistoryEntity>();
        }

        listView.setAdapter(new HistoryAdapter(this, R.layout.history_item_new, entries));

        refreshMarkers();
    }
}
