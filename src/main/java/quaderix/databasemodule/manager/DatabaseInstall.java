/*
 * Runs the bundled script database/install.db against the given database through the inherited
 * executeScript, logging any failure and not rethrowing it, so the caller continues.
 */
package quaderix.databasemodule.manager;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import quaderix.databasemodule.utility.DatabaseUtil;

public class DatabaseInstall extends DatabaseUtil {
    @Override
    public void execute(SQLiteDatabase database) {
        try {
            String filename = "database/install.db";
            executeScript(filename, database);
        } catch (Exception ex) {
            Log.e(DatabaseInstall.class.getSimpleName(), ex.getMessage(), ex);
        }
    }

}
