/*
 * Describes the app's SQLite database to the quaderix database module: its name, the three entity
 * tables, schema version 3, and the package that holds the upgrade steps. It also provides a hook
 * that seeds the system favourites list when the database is first created.
 */
package it.miteto.database;

import android.database.sqlite.SQLiteDatabase;

import quaderix.databasemodule.entity.Entity;

import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;
import it.miteto.database.update.DbVersionFrom1To2;

public class DatabaseInfo extends quaderix.databasemodule.DatabaseInfo {
    @Override
    public String getDatabaseName() {
        return "car_find_db";
    }

    @Override
    public Class<? extends Entity>[] getEntityClasses() {
        return new Class[]{LocationHistoryEntity.class, ListaPreferitiEntity.class, PreferitoEntity.class};
    }

    @Override
    public int getDatabaseVersion() {
        return 3;
    }

    @Override
    public Package getDatabaseVersionUpdatePackage() {
        // the JVM defines a package only once one of its classes is loaded
        return DbVersionFrom1To2.class.getPackage();
    }

    @Override
    public void onDatabaseCreated(SQLiteDatabase database) {
        // Fresh installs get the system favourites list here; databases upgraded from version 2
        // get it from DbVersionFrom2To3 instead.
        DatabaseUtility.aggiungiListaPreferitiSistema();
    }


}
