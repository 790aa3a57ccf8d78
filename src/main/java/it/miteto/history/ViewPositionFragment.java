/*
 * Detail view for one history entry: it loads the entry named by HistoryActivity.fileName and
 * shows a marker at its coordinates, its date and an editable title, with buttons to delete it or
 * navigate to it. The host calls init after the view exists. init first saves the title of any
 * entry already shown, then loads the current one, and it finishes the activity if that entry is
 * gone. Title edits are also written back in onDestroyView. The map loads asynchronously, and
 * onMapReady uses the entry that init loaded.
 */
package it.miteto.history;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util2.StringUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.miteto.R;
import it.miteto.Util;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.navigator_activity.NavigatorActivityFactory;

public class ViewPositionFragment extends Fragment implements OnMapReadyCallback {
    private EditText title;
    private TextView date;
    private LocationHistoryEntity locationHistoryEntity;
    /**
     * Cached after the first lookup, so later init calls reuse the same child map fragment.
     */
    SupportMapFragment mapFragment;
    private HistoryActivity historyActivity;


    /**
     * Does nothing while the fragment is detached from an activity.
     */
    public void init() {
        if(getActivity()!=null && isAdded()){
            View v = getView();
            // Saves the edited title of the previously shown entry before it is replaced, so
            // switching entries keeps the edits.
            if(locationHistoryEntity != null) {
                updateLocationHistoryEntity();
            }

            // An empty file name leaves the current view and entry unchanged.
            if (StringUtils.isNotEmpty(HistoryActivity.fileName)) {
                locationHistoryEntity = LocationHistoryDao.getInstance().get(HistoryActivity.fileName, LocationHistoryEntity.class);
                // No stored entry for that name, for example after it was deleted, closes the
                // whole activity.
                if (locationHistoryEntity == null) {
                    getActivity().finish();
                    return;
                }

                if(mapFragment == null)
                    mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

                // onMapReady runs later and reads locationHistoryEntity, which is set above before
                // this request.
                mapFragment.getMapAsync(this);

                title = (EditText) v.findViewById(R.id.title);
                InputFilter[] filters = new InputFilter[1];
                // Titles are limited to 50 characters.
                filters[0] = new InputFilter.LengthFilter(50);
                title.setFilters(filters);
                date = (TextView) v.findViewById(R.id.date);
                String inputText = Util.formatDateHistoryLocale(locationHistoryEntity.date);
                date.setText(inputText);
                if (StringUtils.isNotEmpty(locationHistoryEntity.title)) {
                    title.setText(locationHistoryEntity.title);
                }
                Button but = (Button) v.findViewById(R.id.cancella);
                but.setOnClickListener(view -> {

                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.mex_cancellazione_posizione_history)
                            .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                // The dialog cannot be cancelled, so it closes only through a
                                // button; confirming removes the entry and returns to the list.
                                locationHistoryEntity.remove();
                                dialog.dismiss();
                                historyActivity.goToList();
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                });
                v.findViewById(R.id.vai).setOnClickListener(view -> {//método que se llama al pulsar en el botón de ir:
                    if (!Util.isGpsEnabled(getContext())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(R.string.mex_gps_disabled);
                        builder.setNeutralButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // The coordinates are passed as the strings stored on the entity, under
                        // the keys latitude and longitude, to the activity class chosen by
                        // NavigatorActivityFactory.
                        Intent intent = new Intent(getActivity(), NavigatorActivityFactory.getNavigatorActivity());
                        Bundle extras = new Bundle();
                        extras.putString("latitude", locationHistoryEntity.latitude);
                        extras.putString("longitude", locationHistoryEntity.longitude);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }

                });
            }
        }


    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_view_position, container, false);
        // The host must be a HistoryActivity; the delete handler uses it to return to the list.
        historyActivity = (HistoryActivity) getActivity();
        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The stored coordinates are parsed from strings, so a non-numeric value throws
        // NumberFormatException here.
        LatLng desiredPosition = new LatLng(new Double(locationHistoryEntity.latitude), new Double(locationHistoryEntity.longitude));
        map.addMarker(new MarkerOptions().position(desiredPosition));
        // Centres on the marker at zoom level 17.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(desiredPosition, 17.0f));
        // The my-location layer is enabled only when fine or coarse location permission is
        // granted, because Google Maps throws SecurityException otherwise.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            map.setIndoorEnabled(true);
        }
    }

    private void updateLocationHistoryEntity() {
        if(locationHistoryEntity != null){
            // Depends on title having been bound, which init does in the same call that sets the
            // entity.
            locationHistoryEntity.title = title.getEditableText().toString();
            locationHistoryEntity.update();
        }

    }

    @Override
    public void onDestroyView() {
        // Saves the title before the view is destroyed, while the EditText still holds the user's
        // text.
        updateLocationHistoryEntity();

        super.onDestroyView();
    }
}
