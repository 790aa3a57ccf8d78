/*
 * Takes an asynchronous snapshot of the map, keeps its middle horizontal third and saves that as a
 * JPEG in app-private storage under the given file name. It then stores a history entry linking
 * that file to the title, the current time and the location's coordinates and accuracy. All of
 * this runs inside the snapshot callback, and any failure is only logged.
 */
package it.miteto;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import quaderix.commonmodule.services.LogService;

import com.google.android.gms.maps.GoogleMap;

import it.miteto.database.entities.LocationHistoryEntity;

import java.io.FileOutputStream;
import java.util.Date;

public class SnapshotService {

    public static void createSnapshot(final String fileName, final String title, GoogleMap map, final Location location){
        map.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                try {
                    // The crop keeps full width and the middle third of the height; for example a
                    // 1080x1920 bitmap yields a 1080x640 image starting at y=640.
                    Bitmap b2 = Bitmap.createBitmap(bitmap, 0 , bitmap.getHeight()/3, bitmap.getWidth(), bitmap.getHeight()/3);
                    // MODE_PRIVATE replaces any existing file with the same name.
                    FileOutputStream out = MiteToApplication.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                    b2.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                    out.close();
                    LocationHistoryEntity locationHistoryEntity = new LocationHistoryEntity();
                    locationHistoryEntity.date = new Date();
                    locationHistoryEntity.fileName = fileName;
                    locationHistoryEntity.title = title;
                    locationHistoryEntity.latitude = String.valueOf(location.getLatitude());
                    locationHistoryEntity.longitude = String.valueOf(location.getLongitude());
                    locationHistoryEntity.precision = location.getAccuracy();
                    // The entity is saved only after the image has been written and closed, so an
                    // exception while writing stores no history entry.
                    locationHistoryEntity.save();
                } catch (Exception e) {
                    LogService.e(getClass(),e);
                }
            }
        });
    }
}
