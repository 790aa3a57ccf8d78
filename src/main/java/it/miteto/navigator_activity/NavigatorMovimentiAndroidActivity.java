package it.miteto.navigator_activity;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.navigation.NavigatorActivity;

/**
 * The navigator that leaves the user's movements to Android's own location layer: the camera keeps the
 * user and the car in view, with the car icon's height as margin.
 */
public class NavigatorMovimentiAndroidActivity extends NavigatorActivity {

    @Override
    protected void onNavigationUpdate(Location from, LatLng to, int markerHeight, Location loc) {
        // The bounds cover to and destination. markerHeight pixels of padding keep the car icon
        // from being cut at the map's edge.
        LatLngBounds bounds = new LatLngBounds.Builder().include(to).include(destination).build();
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, markerHeight));
    }
}
