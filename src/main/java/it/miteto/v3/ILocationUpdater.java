/*
 * Callback contract for location updates, lookup timeout and a found location.
 */
package it.miteto.v3;

import android.location.Location;

public interface ILocationUpdater {
    void onLocationChanged(Location location);
    void onTimeOut();
    void onLocationFind(Location location);
}
