/*
 * Android SQLite open helper for the app's single database, created lazily from
 * DatabaseInfo.load() and the application context, which also supply its name and version. On
 * first open, onCreate creates one table per entity class. When the version rises, onUpgrade runs
 * the stepwise migrators from DatabaseInfo's update package. Both callbacks publish their database
 * in ConnectionManager.initialConnection while they run and clear it in finally, so nested code
 * reuses that database and later callers open their own.
 */
package quaderix.databasemodule.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import quaderix.databasemodule.DatabaseInfo;
import quaderix.databasemodule.dao.AbstractDao;
import quaderix.databasemodule.databaseversionmigrator.DatabaseVersionMigrator;
import quaderix.databasemodule.entity.Entity;
import quaderix.databasemodule.utility.DatabaseUtil;

import java.util.List;

import app.util.Logger;

import quaderix.commonmodule.application.AurumApplication;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static DatabaseHandler instance;
    public final DatabaseInfo databaseInfo;

    private DatabaseHandler(Context context, DatabaseInfo aDatabaseInfo) {
        super(context, aDatabaseInfo.getDatabaseName(), null, aDatabaseInfo.getDatabaseVersion());
        databaseInfo = aDatabaseInfo;
    }

    private void createDatabase() {
        // Tables are created in the list order returned by
        // DatabaseUtil.orderEntitiesFromForeignKey, and that order decides which referenced tables
        // exist when each CREATE TABLE runs.
        List<Class<? extends Entity>> entityList = DatabaseUtil.orderEntitiesFromForeignKey(databaseInfo.getEntityClasses());
        for (Class<? extends Entity> entityClass : entityList) {
            AbstractDao.createTable(entityClass);
        }
    }

    public static DatabaseHandler getInstance() {
        if (instance == null) {
            DatabaseInfo databaseInfo = DatabaseInfo.load();
            instance = new DatabaseHandler(AurumApplication.getContext(), databaseInfo);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        ConnectionManager.initialConnection = database;
        try {
            createDatabase();
            Logger.info(this.getClass(), "Database created");
            databaseInfo.onDatabaseCreated(database);
        } catch (Exception ex) {
            Logger.error(this.getClass(), ex);
            // The exception is rethrown after logging so that SQLiteOpenHelper sees the failure,
            // and the finally block still clears the shared connection.
            throw ex;
        } finally {
            ConnectionManager.initialConnection = null;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldDatabaseVersion, int newDatabaseVersion) {
        try {
            ConnectionManager.initialConnection = database;
            DatabaseVersionMigrator.updateVersion(databaseInfo.getDatabaseVersionUpdatePackage(), oldDatabaseVersion, newDatabaseVersion);
        } catch (Exception ex) {
            Logger.error(this.getClass(), ex);
            throw ex;
        } finally {
            ConnectionManager.initialConnection = null;
        }
    }
}
