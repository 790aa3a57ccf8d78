/*
 * Records the device location as a new history entry, then leaves the calling activity for
 * PosizioneMemorizzataActivity. execute tracks the step, clears earlier entries when the
 * ENABLE_CRONOLOGIA preference is false, saves a LocationHistoryEntity with the date, coordinates
 * and accuracy, and then starts the next screen unless the activity is already destroyed. The
 * activity is finished on every path, including when starting the screen throws.
 */
package app.gps;

import android.content.Intent;
import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;

import app.base.BaseTask;

import app.purchase.ads.LocationHistoryCleaner;

import app.steps.StepTracker;

import app.util.Logger;

import miteto.core.AppPreferences;

import it.miteto.PosizioneMemorizzataActivity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.steps.StepEventEnum;

import java.util.Date;

public class SaveLocationTask extends BaseTask {

    private final AppCompatActivity activity;

    private final Location location;

    private LocationHistoryEntity entity;

    private final w5.c_2 callback;

    public SaveLocationTask(AppCompatActivity activity, Location location, w5.c_2 callback) {
        super();
        this.activity = activity;
        this.location = location;
        this.callback = callback;
    }

    @Override
    protected void execute() {
        StepTracker.trackStep(activity, StepEventEnum.step_on_mem_ok);
        // The preference defaults to true, so history is kept unless turned off; when off, old
        // entries are deleted before this new one is saved.
        if (!AppPreferences.getInstance().getBoolean("ENABLE_CRONOLOGIA", true)) {
            LocationHistoryCleaner.deleteAllEntries(activity);
        }

        entity = new LocationHistoryEntity();
        entity.date = new Date();
        entity.fileName = null;
        entity.title = null;
        // Coordinates are stored as decimal strings through String.valueOf, so a latitude of 45.5
        // becomes "45.5", while accuracy is kept as the float from getAccuracy.
        entity.latitude = String.valueOf(location.getLatitude());
        entity.longitude = String.valueOf(location.getLongitude());
        entity.precision = location.getAccuracy();
        entity.save();

        try {
            // A destroyed activity skips the launch but still reaches finish on the next line.
            if (!activity.isDestroyed()) {
                activity.startActivity(new Intent(activity, PosizioneMemorizzataActivity.class));
            }
            activity.finish();
        } catch (Exception e) {
            Logger.logThrowable(getClass(), e);
            // Finishing here as well means the activity closes even when starting the next screen
            // throws.
            activity.finish();
        }
    }
}
