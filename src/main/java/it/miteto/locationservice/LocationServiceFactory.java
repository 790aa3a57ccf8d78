/*
 * Each call builds a new AndroidLocationService from the given activity and callbacks, so callers
 * never share one instance.
 */
package it.miteto.locationservice;

import android.app.Activity;

import it.miteto.v3.ILocationFind;
import it.miteto.v3.ILocationUpdater;

public class LocationServiceFactory {
    public   static AbstractLocationService getInstance(Activity context,ILocationUpdater locationUpdater,ILocationFind locationFind){
        return new AndroidLocationService(context,locationUpdater,locationFind);
    }
}
