/*
 * Draws a walking route on a Google map from the user's position to a fixed destination, and
 * redraws it when the user strays. onLocationChanged filters fixes by accuracy, counts them and
 * calls route. route removes drawn lines and starts a background request whose Handler parses the
 * returned document into actualDirectionPoint and draws it. Whether routing and refreshing happen,
 * and how often, comes from Remote Config read once in the constructor.
 */
package it.miteto.navigator_activity;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import quaderix.commonmodule.services.LogService;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.miteto.MiteToApplication;
import it.miteto.R;
import it.miteto.directions.GMapV2Direction;
import it.miteto.directions.GMapV2DirectionAsyncTask;

import app.navigation.LocationUtils;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

public class DirectionService {

    private List<Location> actualDirectionPoint = null;
    private GoogleMap googleMap;
    private List<Polyline> polylines = new LinkedList<>();
    /**
     * Set before the first request is sent, so only one initial route is requested even if no
     * response arrives.
     */
    private boolean hasDrawDirection = false;
    /**
     * Counts only fixes that pass the accuracy filter; the refresh check takes it modulo
     * numberLocationChangeToRefresh.
     */
    private long currentLocationChange = 0;
    private LatLng destinazione;

    private int directionColor;

    private boolean enableDirection;
    private boolean refreshDirection;
    private long   numberLocationChangeToRefresh;

    public DirectionService(GoogleMap googleMap, LatLng destinazione) {
        this.googleMap = googleMap;
        this.destinazione = destinazione;
        enableDirection = FirebaseRemoteConfig.getInstance().getBoolean("ENABLE_DIRECTIONS");
        refreshDirection = FirebaseRemoteConfig.getInstance().getBoolean("REFRESH_DIRECTION");
        numberLocationChangeToRefresh = FirebaseRemoteConfig.getInstance().getLong("NUMBER_LOCATION_CHANGE_TO_REFRESH");
        directionColor = MiteToApplication.getContext().getResources().getColor(R.color.colorPrimary);
    }

    /**
     * True when some route point lies within 16 metres of the location. With no location or no
     * route yet it also returns true, so no reroute happens before a route exists.
     */
    private boolean isInDirezioneTracciata(Location location) {
        if (location != null && actualDirectionPoint != null && !actualDirectionPoint.isEmpty()) {
            for (Location geoPoint : actualDirectionPoint) {
                if(geoPoint.distanceTo(location) <= 16) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public void onLocationChanged(Location location) {
        LogService.d(getClass(), "Direction: " + location.getAccuracy());
        // Fixes with accuracy worse than 16 metres are ignored and not counted.
        if(enableDirection && location.getAccuracy() <= 16) {
            currentLocationChange++;
            LatLng posizioneAttuale = LocationUtils.toLatLng(location);
            if(!hasDrawDirection) {
                hasDrawDirection = true;
                route(posizioneAttuale, destinazione, GMapV2Direction.MODE_WALKING);
            } else {
                // With a remote value of 5, only the 5th, 10th, 15th counted fix can trigger a
                // reroute, and only when it lies off the drawn route.
                if(refreshDirection && currentLocationChange % numberLocationChangeToRefresh == 0 && !isInDirezioneTracciata(location)) {
                    route(posizioneAttuale, destinazione, GMapV2Direction.MODE_WALKING);
                }
            }
        }
    }

   protected void route(LatLng positione, LatLng destinazione, String mode) {
       LogService.d(getClass(), "refresh direction");

       // Created on the calling thread, whose Looper delivers the message; msg.obj must be the
       // directions Document.
       Handler handler = new Handler() {
           @Override
           public void handleMessage(Message msg) {
               try {
                   Document doc = (Document) msg.obj;
                   actualDirectionPoint = GMapV2Direction.getDirection(doc);
                   PolylineOptions rectLine = new PolylineOptions().width(15).color(directionColor);
                   for(int i = 0 ; i < actualDirectionPoint.size() ; i++) {
                       rectLine.add(LocationUtils.toLatLng(actualDirectionPoint.get(i)));
                   }
                   polylines.add(googleMap.addPolyline(rectLine));
               } catch(Exception e) {
                   e.printStackTrace();
               }
           }
       };

       // Old lines go before the new request starts, so no route is shown until the response is
       // drawn.
       if(!polylines.isEmpty()){
           for (Polyline polyline: polylines) {
               polyline.remove();
           }
           polylines.clear();
       }

       GMapV2DirectionAsyncTask asyncTask = new GMapV2DirectionAsyncTask(handler, positione, destinazione, GMapV2Direction.MODE_WALKING);
       asyncTask.execute();
    }

}
