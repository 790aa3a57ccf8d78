// Stand-in for Google Maps Projection: screen points from the camera on the Web Mercator
// projection (a world 256 dp wide at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final CameraPosition camera;
    private final int widthPx;
    private final int heightPx;
    private final float density;

    Projection(CameraPosition camera, int widthPx, int heightPx, float density) {
        this.camera = camera;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.density = density;
    }

    public Point toScreenLocation(LatLng location) {
        double worldPx = 256 * density * Math.pow(2, camera.zoom);
        double x = widthPx / 2.0 + (worldX(location) - worldX(camera.target)) * worldPx;
        double y = heightPx / 2.0 + (worldY(location) - worldY(camera.target)) * worldPx;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** 0 at longitude -180, 1 at +180. */
    static double worldX(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    /** 0 at the top of the map, 1 at the bottom. */
    static double worldY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
