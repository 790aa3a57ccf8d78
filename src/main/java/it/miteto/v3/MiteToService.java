/*
 * Creates a location service when findPosition is called and releases it in destroy, passing each
 * of the service's callbacks on to the listener given at construction. The service reports back to
 * this object, which then forwards every event unchanged. Navigation to a stored location is a
 * separate static helper that needs no service.
 */
package it.miteto.v3;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import it.miteto.MethodFindCarEnum;
import it.miteto.database.ILocationEntity;
import it.miteto.locationservice.AndroidLocationService2;

import miteto.core.LocationUtils;

public class MiteToService implements ILocationUpdater {

    private AndroidLocationService2 myLocationService;

    private final Activity currentContext;
    private final ILocationUpdater locationUpdater;

    public MiteToService(Activity currentContext, ILocationUpdater locationUpdater) {
        this.currentContext = currentContext;
        this.locationUpdater = locationUpdater;
    }

    /**
     * The null check makes a call before findPosition, or a second call, do nothing; clearing the
     * field lets a later findPosition start fresh.
     */
    public void destroy(){
        if (this.myLocationService != null){
            this.myLocationService.destroy();
            this.myLocationService = null;
        }
    }

    public void findPosition(){
        // find location
        this.myLocationService = new AndroidLocationService2(this.currentContext,this);
        // Update interval in milliseconds: 2 * 60 * 1000 = 120000, two minutes.
        Long interval = 2 * 60 * 1000L;
        this.myLocationService.startLocationUpdates(interval,true);
    }

    /**
     * Static, so it runs without an instance or a started service; it only delegates to
     * LocationUtils.
     */
    public static void goToPosition(Context currentContext, MethodFindCarEnum mfce, ILocationEntity currentLocation){
        LocationUtils.navigateToCar(currentContext, mfce, currentLocation);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.locationUpdater.onLocationChanged(location);
    }

    @Override
    public void onTimeOut() {
        this.locationUpdater.onTimeOut();
    }

    @Override
    public void onLocationFind(Location location) {
        // Only this callback checks the listener for null before forwarding.
        if (this.locationUpdater != null) this.locationUpdater.onLocationFind(location);
    }
}
