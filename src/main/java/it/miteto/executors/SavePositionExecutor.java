/*
 * Saves the current location as a new history record, attaches a cropped map snapshot to it when a
 * map is given, then opens the confirmation screen and finishes the calling activity. When the
 * history preference is off, PositionsService.rimuoviTutteLePositioni runs before the new record
 * is saved. The record is kept in a field because the snapshot callback updates it later, after
 * _execute has moved on. The naming dialog method also writes a title to that same record.
 */
package it.miteto.executors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import quaderix.commonmodule.executors.AbstractExecutor;
import quaderix.commonmodule.services.LogService;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.miteto.MiteToApplication;
import it.miteto.PosizioneMemorizzataActivity;
import it.miteto.R;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.services.PositionsService;
import it.miteto.steps.StepEventEnum;
import it.miteto.steps.StepService;

import miteto.core.AppPreferences;
import miteto.core.MiteToBaseActivity;

import java.io.FileOutputStream;
import java.util.Date;

public class SavePositionExecutor extends AbstractExecutor {
    private final AppCompatActivity activity;
    private final Location location;
    private final GoogleMap googleMap;
    /**
     * Not final because _execute creates it; the snapshot callback and naming dialog both update
     * it, so they need _execute to have run first.
     */
    private LocationHistoryEntity locationHistoryEntity;

    public SavePositionExecutor(AppCompatActivity activity, Location location, GoogleMap googleMap) {
        this.activity = activity;
        this.location = location;
        this.googleMap = googleMap;
    }

    @Override
    protected void _execute() {
        StepService.onEvent(activity, StepEventEnum.step_on_mem_ok);

        AppPreferences preferences = AppPreferences.getInstance();

        // Defaults to true, so a missing preference keeps history and skips the removal below.
        boolean enableHistoryPositions = preferences.getBoolean("ENABLE_CRONOLOGIA", true);
        if (!enableHistoryPositions)
            PositionsService.rimuoviTutteLePositioni(activity);

        locationHistoryEntity = new LocationHistoryEntity();
        locationHistoryEntity.date = new Date();
        // fileName and title stay null until the snapshot callback or the naming dialog fills them
        // in.
        locationHistoryEntity.fileName = null;
        locationHistoryEntity.title = null;
        // Coordinates are stored as decimal strings, and accuracy as the float Location reports in
        // metres.
        locationHistoryEntity.latitude = String.valueOf(location.getLatitude());
        locationHistoryEntity.longitude = String.valueOf(location.getLongitude());
        locationHistoryEntity.precision = location.getAccuracy();
        // Saved before the snapshot is requested, so the record exists when the callback calls
        // update.
        locationHistoryEntity.save();

        //Ottengo la snapshot della posizione per salvarla nello storico delle destinazioni visitate.
        if (googleMap != null)
            createSnapshot(googleMap);

        try {
            // A destroyed activity cannot start another, so it is only finished; an exception
            // while starting also ends in finish, so the activity is finished on every path.
            if (!activity.isDestroyed()) {
                activity.startActivity(new Intent(activity, PosizioneMemorizzataActivity.class));
                activity.finish();
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            LogService.e(getClass(), e);
            activity.finish();
        }
    }

    /**
     * Asks for a title of up to 50 characters in a non-cancelable dialog. OK stores the text on
     * the saved record, while either button sets the interstitial flag and finishes the activity.
     */
    private void assignName() {
        try {
            //alert
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setTitle(R.string.assign_name);
            builder.setCancelable(false);
            final EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(50);
            input.setFilters(filters);
            builder.setView(input);
            builder.setPositiveButton(android.R.string.ok, ((dialog, which) -> {
                // An empty entry is stored as an empty title rather than skipped.
                String text = input.getText().toString();
                locationHistoryEntity.title = text;
                locationHistoryEntity.update();

                //Informo l'app che ritorno dalla memorizzazione.
                MiteToBaseActivity.showInterstitialOnResume = true;
                dialog.dismiss();
                activity.finish();
            }));

            builder.setNegativeButton(R.string.chiudi, (dialog, which) -> {
                MiteToBaseActivity.showInterstitialOnResume = true;
                dialog.dismiss();
                activity.finish();
            });

            builder.show();
        } catch (Exception e) {
            LogService.e(getClass(), e);
        }
    }

    /**
     * The snapshot arrives asynchronously, so the file name is attached by a second update after
     * the first save; an error on either side is logged and leaves fileName null.
     */
    private void createSnapshot(GoogleMap googleMap) {
        try {
            googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    try {
                        // The current time in milliseconds becomes the file name inside the app's
                        // private files directory.
                        final String fileName = "" + System.currentTimeMillis();
                        int bw = bitmap.getWidth();
                        int bh = bitmap.getHeight();
                        // Keeps the middle third at full width. For a 900-pixel-high bitmap,
                        // startH is 300 and rows 300 to 599 are kept; integer division drops any
                        // remainder.
                        int startH = bh / 3;

                        Bitmap croppedImage = Bitmap.createBitmap(bitmap, 0, startH, bw, bh / 3);

                        // Uses the application context, which stays valid even if the activity has
                        // already been finished when the snapshot is ready.
                        FileOutputStream outputStream = MiteToApplication.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                        // JPEG at quality 70 keeps the stored thumbnail small.
                        croppedImage.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                        outputStream.flush();
                        outputStream.close();

                        locationHistoryEntity.fileName = fileName;
                        locationHistoryEntity.update();
                    } catch (Exception e) {
                        LogService.e(getClass(), e);
                    }
                }
            });
        } catch (Exception e) {
            LogService.e(getClass(), e);
        }
    }

}
