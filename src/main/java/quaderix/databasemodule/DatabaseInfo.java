/*
 * Abstract description of the app database, whose concrete class is chosen at run time from
 * manifest metadata. load instantiates it by reflection, and the abstract methods supply the name,
 * version, creation hook, entity classes and upgrade package.
 */
package quaderix.databasemodule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import quaderix.databasemodule.manager.DatabaseHandler;

import app.util.Logger;

import quaderix.commonmodule.application.AurumApplication;

/**
 * raccoglie le informazioni attinenti la configurazione/versione del database.
 */
public abstract class DatabaseInfo {
    //----------------------------------------------------------------------------------------------
    public static DatabaseInfo load() {
        try {
            Context context = AurumApplication.getContext();
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for ai.metaData to be filled from the manifest.
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            //----
            if(ai.metaData.containsKey("DatabaseInfoClass")) {
                String databaseInfoClassName = ai.metaData.getString("DatabaseInfoClass");
                // The named class must exist, extend DatabaseInfo and have an accessible
                // no-argument constructor; otherwise an exception ends up in the catch below.
                return (DatabaseInfo) Class.forName(databaseInfoClassName).newInstance();
            }
            //----
            throw new Exception("Chiave metadata non trovata: DatabaseInfoClass");
        }
        //----
        catch (Exception e) {
            // Every failure, including a missing key, is logged and rethrown unchecked, so callers
            // never receive null.
            Logger.error(DatabaseHandler.class, e);
            throw new RuntimeException(e);
        }
    }
    //----------------------------------------------------------------------------------------------
    public abstract String getDatabaseName();
    public abstract int getDatabaseVersion();
    public abstract void onDatabaseCreated(SQLiteDatabase database);
    public abstract Class[] getEntityClasses();
    public abstract Package getDatabaseVersionUpdatePackage();

    //----------------------------------------------------------------------------------------------
}
