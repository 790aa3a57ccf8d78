/*
 * Moves the schema from 2 to 3. It rebuilds the history table to add a NOTE column, creates the
 * favourites-list and favourite tables from their entity classes, and finally seeds the system
 * favourites list.
 */
package it.miteto.database.update;

import it.miteto.database.dao.LocationHistoryDao;

import android.content.Context;

import quaderix.databasemodule.dao.GenericDao;
import quaderix.databasemodule.sqlcreator.CreateTableBuilder;

import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.PreferitoEntity;

import quaderix.commonmodule.appversionmigrator.AbstractVersionMigrator;

import it.miteto.database.DatabaseUtility;

public class DbVersionFrom2To3 extends AbstractVersionMigrator {
    @Override
    protected void execute(Context context) {
        // devo creare la tabella preferiti
        LocationHistoryDao.getInstance().execSQL("ALTER TABLE LOCATION_HISTORY_ENTITY RENAME TO LOCATION_HISTORY_ENTITY_TMP");
        LocationHistoryDao.getInstance().execSQL("CREATE TABLE `LOCATION_HISTORY_ENTITY` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `DATE` TEXT, `FILE_NAME` TEXT,`LATITUDE` TEXT, `LONGITUDE` TEXT, `PRECISION` NUM, `TITLE` TEXT, `NOTE` TEXT   );    ");
        // NOTE is left out of the column list, so every migrated history row starts with a null
        // note; fresh IDs are assigned in ascending DATE order.
        LocationHistoryDao.getInstance().execSQL("INSERT INTO LOCATION_HISTORY_ENTITY (`DATE`, `FILE_NAME`,`LATITUDE`,`LONGITUDE`,`PRECISION`,`TITLE`)  SELECT `DATE`, `FILE_NAME`,`LATITUDE`,`LONGITUDE`,`PRECISION`,`TITLE` FROM LOCATION_HISTORY_ENTITY_TMP  ORDER BY `DATE` ASC;    ");
        LocationHistoryDao.getInstance().execSQL("DROP TABLE LOCATION_HISTORY_ENTITY_TMP");

        // aggiungo la note nella table LOCATION_HISTORY_ENTITY

        // creo la nuova table ListaPreferitiEntity
        // id, nome
        String createTableQueryListaPreferiti = new CreateTableBuilder()
                .setEntityClass(ListaPreferitiEntity.class)
                .build();
        // The SQL comes from CreateTableBuilder applied to ListaPreferitiEntity as the class
        // currently stands, so changing that entity changes what this step creates.
        GenericDao.getInstance().execSQL(createTableQueryListaPreferiti);

        // creo la nuova table PreferitoEntity
        String createTableQueryPreferito = new CreateTableBuilder()
                .setEntityClass(PreferitoEntity.class)
                .build();
        // Same for the favourite table, built from the current PreferitoEntity class including its
        // foreign-key field.
        GenericDao.getInstance().execSQL(createTableQueryPreferito);
        // Seeding runs only after both new tables exist; it is the same call DatabaseInfo makes
        // for a fresh install.
        DatabaseUtility.aggiungiListaPreferitiSistema();
    }
}
