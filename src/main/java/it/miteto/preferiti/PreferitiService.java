/*
 * Deletes favourite entities together with the photos linked to them. It can delete one favourite,
 * a given list, every stored favourite, or the favourites that belong to one favourites list.
 * Every bulk path ends in the single-item removal, which removes the entity first and then deletes
 * its associated photos.
 */
package it.miteto.preferiti;

import androidx.appcompat.app.AppCompatActivity;

import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.PreferitoEntity;
import it.miteto.foto.FotoUtility;

import java.util.List;

public class PreferitiService {
    public static void rimuoviPreferito(PreferitoEntity preferitoEntity, AppCompatActivity context) {
        if(preferitoEntity == null)
            return;
        // The entity is removed before its photos, so if photo deletion throws, the entity is
        // already gone.
        preferitoEntity.remove();
        FotoUtility.cancellaFotoAssociate(context, preferitoEntity);
    }
    public static void rimuoviPreferiti(List<PreferitoEntity> preferitoEntities, AppCompatActivity context) {
        // A null or empty list does nothing. Null elements inside a list are skipped by the
        // single-item null check.
        if(preferitoEntities == null || preferitoEntities.isEmpty())
            return;
        for (PreferitoEntity preferitoEntity:
             preferitoEntities){
            rimuoviPreferito(preferitoEntity, context);
        }
    }
    public static void rimuoviTuttiPreferiti(AppCompatActivity context) {
        rimuoviPreferiti(PreferitoDao.getInstance().getAll(PreferitoEntity.class), context);
    }

    public static void rimuoviPreferitiAssociatiALista(ListaPreferitiEntity listaPreferitiEntity, AppCompatActivity context) {
        List<PreferitoEntity> preferiti = PreferitoDao.getInstance().getPreferitiDellaLista(listaPreferitiEntity);
        rimuoviPreferiti(preferiti, context);
    }
}
