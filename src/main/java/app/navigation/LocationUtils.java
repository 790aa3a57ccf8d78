package app.navigation;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;

public abstract class LocationUtils {

    public static Location toLocation(LatLng p0) {
        // The provider name is only a label. Only latitude and longitude are set, so distanceTo
        // uses just those.
        Location location = new Location("point");
        location.setLatitude(p0.latitude);
        location.setLongitude(p0.longitude);
        return location;
    }

    public static LatLng toLatLng(Location p0) {
        return new LatLng(p0.getLatitude(), p0.getLongitude());
    }

    /**
     * Copies the stored fields one by one into a new favourite entity.
     */
    public static PreferitoEntity toPreferito(LocationHistoryEntity entity) {
        it.miteto.database.entities.PreferitoEntity preferito = new it.miteto.database.entities.PreferitoEntity();
        preferito.fileName = entity.fileName;
        preferito.latitude = entity.latitude;
        preferito.longitude = entity.longitude;
        preferito.note = entity.note;
        preferito.precision = entity.precision;
        preferito.title = entity.title;
        return preferito;
    }
}
