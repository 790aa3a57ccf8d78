/*
 * Hands out SQLite databases. While the shared initialConnection is set and open, every request
 * gets it; otherwise the DatabaseHandler singleton opens one. closeConnection is the matching
 * release: it closes only when no shared connection is set, so code running inside an open-helper
 * callback or transaction never closes the database that the callback owns.
 */
package quaderix.databasemodule.manager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;

public class ConnectionManager {
    /**
     * Set only while SQLiteOpenHelper callbacks or a caller's transaction run, so code inside
     * onCreate, onUpgrade or the transaction reuses that one database.
     */
    public static SQLiteDatabase initialConnection;

    public static void closeConnection(SQLiteDatabase connection) {
        try {
            if (initialConnection == null) {
                connection.close();
            }
        } catch (Exception ex) {
            Logger.error(ConnectionManager.class, ex);
        }
    }

    private static SQLiteDatabase getConnection(boolean writable) {
        return getConnectionSecurity(writable, true);
    }

    private static SQLiteDatabase getConnectionSecurity(boolean writable, boolean firstAttempt) {
        SQLiteDatabase connection;
        if (initialConnection != null && initialConnection.isOpen()) {
            connection = initialConnection;
        } else {
            SQLiteOpenHelper dbHelper = DatabaseHandler.getInstance();
            if (writable) {
                connection = dbHelper.getWritableDatabase();
            } else {
                connection = dbHelper.getReadableDatabase();
            }
        }
        // A null or closed result gets one more full attempt. Whatever the second attempt returns
        // is passed back as is, even if it is still closed or null.
        if (connection == null || !connection.isOpen()) {
            if (firstAttempt) {
                return getConnectionSecurity(writable, false);
            }
        }
        return connection;
    }

    public static SQLiteDatabase getReadableDatabase() {
        return getConnection(true);
    }

    public static SQLiteDatabase getWritableDatabase() {
        return getConnection(true);
    }
}
