/*
 * Deletes location history entries together with their stored map image file and associated
 * photos. It handles one entry, a list, or every stored entry, and the list and bulk paths go
 * through the single-entry removal.
 */
package it.miteto.services;

import androidx.appcompat.app.AppCompatActivity;

import quaderix.commonmodule.services.LogService;
import app.util2.StringUtils;

import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.foto.FotoUtility;

import java.util.List;

public class PositionsService {

    /**
     * Context.deleteFile resolves the name inside the app's private files directory. Empty or null
     * names are skipped, and failures are logged rather than thrown.
     */
    private static void removeFileImageMap(String fileImage, AppCompatActivity currentBaseActivity) {
        if(StringUtils.isEmpty(fileImage))
            return;
        try {
            currentBaseActivity.deleteFile(fileImage);
        } catch (Exception ex){
            LogService.e(PositionsService.class, ex);
        }
    }

    public static void rimuoviPosizione(LocationHistoryEntity locationHistoryEntity, AppCompatActivity context) {
        if(locationHistoryEntity == null)
            return;
        // Any error from the image deletion is swallowed, so a missing or undeletable image never
        // stops the record and its photos from being removed.
        try{
            removeFileImageMap(locationHistoryEntity.fileName,  context);
        }catch(Exception ex){
            LogService.e(PositionsService.class, ex);
        }
        locationHistoryEntity.remove();
        FotoUtility.cancellaFotoAssociate(context, locationHistoryEntity);
    }

    public static void rimuoviPosizioni(List<LocationHistoryEntity> listaPosizioni, AppCompatActivity context) {
        // A null or empty list does nothing. Null elements are skipped by the single-entry null
        // check.
        if(listaPosizioni == null || listaPosizioni.isEmpty())
            return;
        for (LocationHistoryEntity lhe :
                listaPosizioni) {
            rimuoviPosizione(lhe, context);
        }
    }

    public static void rimuoviTutteLePositioni(AppCompatActivity context) {
        rimuoviPosizioni(LocationHistoryDao.getInstance().getAll(LocationHistoryEntity.class), context);
    }

}
