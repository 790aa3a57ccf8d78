/*
 * Converts between the Maps LatLng type and Android's Location in both directions. It also copies
 * a LocationHistoryEntity's file name, coordinates, note, precision and title into a new
 * PreferitoEntity. All methods are static and keep no state.
 */
package app.navigation;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;

public abstract class LocationUtils {

    public static Location toLocation(LatLng latLng) {
        // The provider string is only a label; distance calculations such as distanceTo use just
        // the latitude and longitude set below.
        Location location = new Location("point");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static PreferitoEntity toPreferito(LocationHistoryEntity entity) {
        PreferitoEntity preferito = new PreferitoEntity();
        preferito.fileName = entity.fileName;
        preferito.latitude = entity.latitude;
        preferito.longitude = entity.longitude;
        preferito.note = entity.note;
        preferito.precision = entity.precision;
        preferito.title = entity.title;
        return preferito;
    }
}
