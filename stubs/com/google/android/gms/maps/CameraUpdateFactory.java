// Stand-in for Google Maps CameraUpdateFactory. Bounds are fitted on the Web Mercator projection
// the map uses (a world 256 dp wide at zoom 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, w, h, density) -> new CameraPosition.Builder().target(latLng).zoom(zoom).build());
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((current, w, h, density) -> cameraPosition);
    }

    /**
     * Before the map view is laid out, the width and height passed here fall back to the screen's,
     * unlike the library, whose bounds update throws IllegalStateException when applied before
     * layout.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, w, h, density) -> {
            double dx = Projection.worldX(bounds.northeast) - Projection.worldX(bounds.southwest);
            double dy = Projection.worldY(bounds.southwest) - Projection.worldY(bounds.northeast);
            double scaleX = dx > 0 ? (w - 2.0 * padding) / (dx * 256 * density) : Double.MAX_VALUE;
            double scaleY = dy > 0 ? (h - 2.0 * padding) / (dy * 256 * density) : Double.MAX_VALUE;
            float zoom = (float) (Math.log(Math.min(scaleX, scaleY)) / Math.log(2));
            return new CameraPosition.Builder().target(bounds.getCenter()).zoom(zoom).build();
        });
    }
}
