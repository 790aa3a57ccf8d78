/*
 * Creates and saves a favorites list whose name is read from the string resource
 * R.string.preferiti.
 */
package it.miteto.database;

import quaderix.commonmodule.application.AurumApplication;

import it.miteto.R;
import it.miteto.database.dao.ListePreferitiDao;
import it.miteto.database.entities.ListaPreferitiEntity;

public class DatabaseUtility {

    public static void aggiungiListaPreferitiSistema() {
        ListaPreferitiEntity listaPreferitiEntity = new ListaPreferitiEntity();
        listaPreferitiEntity.nome = AurumApplication.getContext().getString(R.string.preferiti);
        ListePreferitiDao.getInstance().save(listaPreferitiEntity);
    }

}
