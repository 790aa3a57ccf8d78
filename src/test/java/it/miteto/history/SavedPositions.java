package it.miteto.history;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import app.helpers.ImageUtils;
import it.miteto.database.ILocationEntity;
import it.miteto.database.dao.ListePreferitiDao;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;
import it.miteto.foto.FotoUtility;

/**
 * Test data for the history, favourites and photo screens: saved positions and their photo files,
 * starting from empty tables and an empty photo folder.
 */
public final class SavedPositions {

    private SavedPositions() {
    }

    public static void clear(Context context) {
        // the device's shared storage, where the app keeps its photos: a test run has none until added
        if (context.getExternalMediaDirs().length == 0) {
            ShadowEnvironment.addExternalDir("storage");
        }
        // Favourites point at a list, so they are removed before the lists.
        PreferitoDao.getInstance().deleteAll(PreferitoEntity.class);
        ListePreferitiDao.getInstance().deleteAll(ListaPreferitiEntity.class);
        LocationHistoryDao.getInstance().deleteAll(LocationHistoryEntity.class);
        // Only entries directly in the app's media folder are deleted.
        for (File file : ImageUtils.getAppMediaDir(context).listFiles()) {
            file.delete();
        }
    }

    public static LocationHistoryEntity save(String title, double latitude, double longitude) {
        LocationHistoryEntity entity = new LocationHistoryEntity();
        // Each save is dated now, so a later save is newer and lists first.
        entity.date = new Date();
        entity.title = title;
        entity.latitude = String.valueOf(latitude);
        entity.longitude = String.valueOf(longitude);
        entity.save();
        // Reads the row back so the returned entity carries the id it was stored under.
        return LocationHistoryDao.getInstance().getLastLocation();
    }

    /**
     * Writes a small image under the name the app gives a new photo of this entity.
     */
    public static File addPhoto(Context context, ILocationEntity entity) throws IOException, InterruptedException {
        // names carry the time to the millisecond
        Thread.sleep(2);
        // Uses the same name the app gives a new photo of this entity. Two calls in one
        // millisecond would write to the same file.
        File photo = new File(ImageUtils.getAppMediaDir(context), FotoUtility.createImageName(entity));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 JPEG: small, but a real image that can be decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }
}
