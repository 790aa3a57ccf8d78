package it.miteto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.history.SavedPositions;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.newlook.NewLookMainActivity;
import it.miteto.settings.MiteToSettings;
import miteto.core.AppPreferences;
import quaderix.commonmodule.consents.ConsentsStates;

/** The host's part in the location tests: permission, the GPS switch, fixes, and an empty history. */
public final class LocTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Location granted, GPS on, default settings, empty history. */
    static void reset() {
        grantLocation();
        gps(true);
        // Saving a fresh MiteToSettings writes the defaults over whatever an earlier test stored.
        new MiteToSettings().save();
        SavedPositions.clear(app());
    }

    static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void gps(boolean on) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Feeds a GPS fix and lets the main looper deliver it (two seconds later, the requested interval). */
    static void fix(double lat, double lng, float accuracy) {
        // Idling first keeps consecutive fixes two seconds apart, matching the interval the app
        // requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        // Both the wall time and the elapsed-realtime time come from the current clocks, so each
        // fix carries the moment it was fed.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the posted listener callbacks, so the screen has already handled the fix when this
        // returns.
        ShadowLooper.idleMainLooper();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The main screen (NUOVO_STYLE, consents given), as the launcher opens it: just after the splash. */
    public static NewLookMainActivity mainScreen() {
        // There is no Play Store here, so its review service is declared unbindable, as on a
        // device without the store.
        shadowOf(app()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        new MiteToSettings().save();
        new ConsentsStates().setApproved();
        // Marks the splash as just seen, as on the launcher path right before the main screen.
        AppPreferences.getInstance().updateLastSplashTime();
        NewLookMainActivity main = Robolectric.buildActivity(NewLookMainActivity.class).setup().get();
        // Lets the work posted during startup run before the test touches the screen.
        idle(1);
        return main;
    }

    /** The remote config values the find-car flow reads; set after the screen opens, whose start sets the app's defaults. */
    static void useMyNavigator(boolean mine) {
        Map<String, Object> config = new HashMap<>();
        config.put("USE_MY_NAVIGATOR", mine);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
    }

    /**
     * Coordinates are stored as strings. The row read back as the last location is returned, so
     * later updates act on the stored row.
     */
    static LocationHistoryEntity saved(String lat, String lng) {
        LocationHistoryEntity entity = new LocationHistoryEntity();
        entity.date = new java.util.Date();
        entity.latitude = lat;
        entity.longitude = lng;
        entity.save();
        return LocationHistoryDao.getInstance().getLastLocation();
    }

    private LocTestSupport() {
    }
}
