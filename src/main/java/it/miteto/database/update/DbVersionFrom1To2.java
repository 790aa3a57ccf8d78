/*
 * Moves the history table from schema 1 to 2. It renames the old table, creates a fresh one with
 * an auto-increment ID and the listed columns, copies the rows across in ascending DATE order, and
 * then drops the old copy.
 */
package it.miteto.database.update;

import it.miteto.database.dao.LocationHistoryDao;

import android.content.Context;

import quaderix.commonmodule.appversionmigrator.AbstractVersionMigrator;

public class DbVersionFrom1To2 extends AbstractVersionMigrator {
    @Override
    protected void execute(Context context) {
        LocationHistoryDao.getInstance().execSQL("ALTER TABLE LOCATION_HISTORY_ENTITY RENAME TO LOCATION_HISTORY_ENTITY_TMP");
        LocationHistoryDao.getInstance().execSQL("CREATE TABLE `LOCATION_HISTORY_ENTITY` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `DATE` TEXT, `FILE_NAME` TEXT,`LATITUDE` TEXT, `LONGITUDE` TEXT, `PRECISION` NUM, `TITLE` TEXT   );    ");
        // The old IDs are not copied, so fresh IDs are assigned in DATE order.
        LocationHistoryDao.getInstance().execSQL("INSERT INTO LOCATION_HISTORY_ENTITY (`DATE`, `FILE_NAME`,`LATITUDE`,`LONGITUDE`,`PRECISION`,`TITLE`)  SELECT `DATE`, `FILE_NAME`,`LATITUDE`,`LONGITUDE`,`PRECISION`,`TITLE` FROM LOCATION_HISTORY_ENTITY_TMP  ORDER BY `DATE` ASC;    ");
        // The temporary table is dropped only after the copy, so the rows exist in the renamed
        // table until they are inserted into the new one.
        LocationHistoryDao.getInstance().execSQL("DROP TABLE LOCATION_HISTORY_ENTITY_TMP");
    }
}
