package it.miteto.navigator_activity;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import app.navigation.NavigatorActivity;

/**
 * The app's own navigator: the camera follows the user's movements at street level and, when the remote
 * config enables directions, DirectionService draws the walking route to the car.
 */
public class NavigatorMovimentiMieiActivity extends NavigatorActivity {

    private DirectionService directionService;

    @Override
    protected void onNavigationUpdate(Location from, LatLng to, int markerHeight, Location loc) {
        // Made on the first update and then kept, so a single service follows the whole walk.
        if (directionService == null)
            directionService = new DirectionService(map, destination);
        directionService.onLocationChanged(from);

        // Zoom 18 is street level, centred on to at every update.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(to, 18));
    }
}
