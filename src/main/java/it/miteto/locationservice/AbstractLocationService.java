/*
 * Base for location services: it keeps the activity and the two callbacks passed at construction
 * for subclasses to use, and leaves starting periodic updates, stopping them and final teardown to
 * each subclass.
 */
package it.miteto.locationservice;

import android.app.Activity;

import it.miteto.v3.ILocationFind;
import it.miteto.v3.ILocationUpdater;

public abstract class AbstractLocationService {
    protected Activity context;
    protected ILocationUpdater locationUpdater;
    protected ILocationFind locationFind;

    public AbstractLocationService(Activity context,ILocationUpdater locationUpdater,ILocationFind locationFind) {
        this.context = context;
        this.locationUpdater = locationUpdater;
        this.locationFind = locationFind;
    }

    /**
     * Because delay is a boxed Long, callers can pass null, and each subclass decides how to
     * handle it.
     */
    abstract public void startLocationUpdates(Long delay);
    abstract public void stopLocationUpdates();
    abstract public void destroy();
}
