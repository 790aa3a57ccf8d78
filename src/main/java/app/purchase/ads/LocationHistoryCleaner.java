package app.purchase.ads;

import android.content.Context;

import it.miteto.database.dao.LocationHistoryDao;

import androidx.appcompat.app.AppCompatActivity;

import it.miteto.foto.FotoUtility;

import it.miteto.database.entities.LocationHistoryEntity;

import java.util.List;

import app.util.Logger;

import app.util2.StringUtils;

/**
 * Deletes location history entities and their related persisted files.
 */
public abstract class LocationHistoryCleaner {

    /**
     * Deletes related file by name when available.
     */
    private static void deleteLocationFile(String fileName, Context context) {
        // Entries without a file name have no stored file, so nothing is deleted for them.
        if(StringUtils.isEmpty(fileName))
            return;
        try {
            context.deleteFile(fileName);
        } catch (Exception e) {
            Logger.error(LocationHistoryCleaner.class, e);
        }
    }

    /**
     * Deletes one history entry and its stored file.
     */
    public static void deleteEntry(LocationHistoryEntity locationHistoryEntity, Context context) {
        if(locationHistoryEntity==null)
            return;

        // A file deletion error is logged and does not stop the entity from being removed.
        try {
            deleteLocationFile(locationHistoryEntity.fileName, context);
        } catch (Exception e) {
            Logger.error(LocationHistoryCleaner.class, e);
        }
        // Removes the entity from its persistent store and then its photos.
        locationHistoryEntity.remove();
        FotoUtility.cancellaFotoAssociate((AppCompatActivity) context, locationHistoryEntity);
    }

    public static void deleteEntries(List<LocationHistoryEntity> locationHistoryList, Context context) {
        if(locationHistoryList==null || locationHistoryList.isEmpty())
            return;
        // Null elements are skipped by deleteEntry.
        for (LocationHistoryEntity obj : locationHistoryList)
            deleteEntry(obj, context);
    }

    public static void deleteAllEntries(Context context) {
        // Loads every stored history entity and deletes each one along with its file.
        deleteEntries(LocationHistoryDao.getInstance().getAll(LocationHistoryEntity.class),
                context);
    }


}
