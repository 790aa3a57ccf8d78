/*
 * Tests the app's SQLite layer through its DAOs and entities: creation at schema version 3 with
 * one default list, upgrade of a version 1 file, saving and reading positions, favourites grouped
 * by list, and table and index creation from annotated entities. The handler is a static
 * singleton, so a reflective reset before and after each test closes and clears it, and the next
 * db() call opens the current application's database. Helpers save positions and favourites
 * straight through Entity.save. tables() lists every table and index name found in sqlite_master.
 */
package it.miteto.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import it.miteto.database.dao.ListePreferitiDao;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;
import quaderix.databasemodule.annotations.AutoIncrement;
import quaderix.databasemodule.annotations.Index;
import quaderix.databasemodule.annotations.PrimaryKey;
import quaderix.databasemodule.dao.AbstractDao;
import quaderix.databasemodule.entity.Entity;
import quaderix.databasemodule.manager.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** The handler is a static singleton: each test opens its own application's database. */
    @Before
    @After
    public void resetHandler() throws Exception {
        Field instance = DatabaseHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DatabaseHandler handler = (DatabaseHandler) instance.get(null);
        // Closing first releases the open database before the reference is dropped. The handler is
        // null when nothing created it since the last reset.
        if (handler != null) handler.close();
        instance.set(null, null);
    }

    private static SQLiteDatabase db() {
        // The first call after a reset builds a new handler. The version and upgrade tests rely on
        // this call to create or migrate the file.
        return DatabaseHandler.getInstance().getWritableDatabase();
    }

    private static String tables() {
        StringBuilder sb = new StringBuilder();
        // Names come back sorted, each followed by a space, so a check such as "PREFERITO_ENTITY "
        // matches the whole name and not a longer one that starts with it.
        try (Cursor c = db().rawQuery("SELECT name FROM sqlite_master WHERE type IN ('table', 'index') ORDER BY name", null)) {
            while (c.moveToNext()) sb.append(c.getString(0)).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void newInstallCreatesVersion3WithTheDefaultList() {
        assertEquals(3, db().getVersion());
        String tables = tables();
        // The table list is passed as the failure message, so a failed check prints what exists.
        assertTrue(tables, tables.contains("LISTA_PREFERITI_ENTITY ") && tables.contains("LOCATION_HISTORY_ENTITY ") && tables.contains("PREFERITO_ENTITY "));
        List<ListaPreferitiEntity> liste = ListePreferitiDao.getInstance().getAllOrderedById();
        assertEquals(1, liste.size());
        assertEquals("Preferiti", liste.get(0).nome);
    }

    @Test
    public void version1DatabaseIsUpgradedKeepingItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // This file is written before any handler exists, under the name the handler opens, so the
        // first db() call finds a version 1 file.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("car_find_db"), null);
        // The version 1 schema has no NOTE column and no favourites tables, and it keeps dates as
        // text.
        v1.execSQL("CREATE TABLE LOCATION_HISTORY_ENTITY (ID INTEGER PRIMARY KEY, DATE TEXT, FILE_NAME TEXT, LATITUDE TEXT, LONGITUDE TEXT, PRECISION NUM, TITLE TEXT)");
        v1.execSQL("INSERT INTO LOCATION_HISTORY_ENTITY VALUES (1, '2020-05-02 10:00:00.000', 'b.jpg', '45.2', '9.2', 5, 'Later')");
        v1.execSQL("INSERT INTO LOCATION_HISTORY_ENTITY VALUES (2, '2020-05-01 10:00:00.000', 'a.jpg', '45.1', '9.1', 3, 'Earlier')");
        // Closed at version 1, so the handler sees 1 and has to bring the file up to 3.
        v1.setVersion(1);
        v1.close();

        assertEquals(3, db().getVersion());
        assertTrue(tables().contains("PREFERITO_ENTITY "));
        List<LocationHistoryEntity> rows = LocationHistoryDao.getInstance().getAllOrdered();
        assertEquals(2, rows.size());
        // ids are given again in date order, so the later position is the last one
        assertEquals("Later", rows.get(0).title);
        assertEquals("45.2", rows.get(0).latitude);
        assertEquals(5f, rows.get(0).precision, 0f);
        // The version 1 table had no NOTE column, so migrated rows come back without a note.
        assertNull(rows.get(0).note);
        assertEquals("Earlier", rows.get(1).title);
        assertEquals("Preferiti", ListePreferitiDao.getInstance().getAllOrderedById().get(0).nome);
    }

    @Test
    public void historyPositionIsSavedAndReadBack() {
        // An empty history gives null rather than throwing.
        assertNull(LocationHistoryDao.getInstance().getLastLocation());
        LocationHistoryEntity first = position("45.46420351234567", "9.18951234567891", "Garage");
        LocationHistoryEntity second = position("-33.8688197", "151.2092955", "Beach");
        second.note = "near the pier";

        LocationHistoryEntity read = LocationHistoryDao.getInstance().get(first.id, LocationHistoryEntity.class);
        assertEquals(first.date, read.date);
        // The long coordinate strings come back digit for digit.
        assertEquals("45.46420351234567", read.latitude);
        assertEquals("9.18951234567891", read.longitude);
        assertEquals(4.5f, read.precision, 0f);
        assertEquals("Garage", read.title);

        // The note was set after second was saved, so only update() can write it, and the last
        // location must then carry it.
        second.update();
        LocationHistoryEntity last = LocationHistoryDao.getInstance().getLastLocation();
        assertEquals(second.id, last.id);
        assertEquals("near the pier", last.note);
        assertEquals(2, LocationHistoryDao.getInstance().count(LocationHistoryEntity.class));
        // Each condition is an SQL fragment; this one matches only the Beach row.
        assertEquals(1, LocationHistoryDao.getInstance().getAll(LocationHistoryEntity.class, Arrays.asList("TITLE = 'Beach'")).size());
    }

    @Test
    public void favouritesOfAList() {
        ListaPreferitiEntity lista = ListePreferitiDao.getInstance().getAllOrderedById().get(0);
        ListaPreferitiEntity altra = new ListaPreferitiEntity();
        altra.nome = "Lavoro";
        altra.save();
        LocationHistoryEntity garage = position("45.46420351234567", "9.18951234567891", "Garage");
        // Two favourites go into the default list and one into the second list, so the counts and
        // the delete below can tell the lists apart.
        favourite(garage, lista);
        favourite(position("45.1", "9.1", "Bar"), lista);
        favourite(position("46.1", "9.9", "Office"), altra);

        List<PreferitoEntity> preferiti = PreferitoDao.getInstance().getPreferitiDellaLista(lista);
        assertEquals(2, preferiti.size());
        assertEquals(lista.id, preferiti.get(0).listaPreferitiEntity.id);
        assertEquals(2, PreferitoDao.getInstance().countPreferitiDellaLista(lista));
        // The favourite matched to the garage position carries its title.
        assertEquals("Garage", PreferitoDao.getInstance().getPreferitoCorrispondente(garage).title);

        // Deleting the default list must also remove its two favourites, leaving only Office and
        // the Lavoro list.
        ListePreferitiDao.getInstance().delete(lista);
        assertEquals(1, PreferitoDao.getInstance().getAll(PreferitoEntity.class).size());
        assertEquals("Lavoro", ListePreferitiDao.getInstance().getAllOrderedById().get(0).nome);
    }

    @Test
    public void aSingleFavouriteCounts() {
        assertFalse(PreferitoDao.getInstance().hasPreferiti());
        favourite(position("45.1", "9.1", "Bar"), ListePreferitiDao.getInstance().getAllOrderedById().get(0));
        assertTrue(PreferitoDao.getInstance().hasPreferiti());
    }

    /**
     * An entity whose only data field is package-private; isLoaded returns true only when code is
     * set.
     */
    public static class HiddenFieldEntity extends Entity {
        @PrimaryKey
        @AutoIncrement
        public Integer id;
        /** not public: the DAO cannot read it */
        String code;

        @Override
        public boolean isLoaded() {
            return code != null;
        }
    }

    /**
     * Saving must throw rather than let the entity pass as saved while its field was not written.
     */
    @Test(expected = RuntimeException.class)
    public void aRowThatCannotBeWrittenIsNotTakenAsSaved() {
        HiddenFieldEntity entity = new HiddenFieldEntity();
        entity.code = "A";
        entity.save();
    }

    public static class IndexedEntity extends Entity {
        @PrimaryKey
        @AutoIncrement
        public Integer id;
        @Index
        public String code;
        @Index
        public String name;

        @Override
        public boolean isLoaded() {
            return code != null;
        }
    }

    @Test
    public void indexesAreCreatedWithTheirTable() {
        // Opens the database first, so createTable has a handler to write through.
        db();
        AbstractDao.createTable(IndexedEntity.class);
        // The sorted listing puts the table name before its two indexes, each named INDEX_ plus
        // the table plus the column.
        assertTrue(tables(), tables().contains("INDEXED_ENTITY INDEX_INDEXED_ENTITY_CODE INDEX_INDEXED_ENTITY_NAME "));
    }

    /**
     * Saves at once, so callers get an entity whose id can be used to read it back. Precision is
     * fixed at 4.5.
     */
    private static LocationHistoryEntity position(String latitude, String longitude, String title) {
        LocationHistoryEntity entity = new LocationHistoryEntity();
        entity.date = new Date();
        entity.latitude = latitude;
        entity.longitude = longitude;
        entity.precision = 4.5f;
        entity.title = title;
        entity.save();
        return entity;
    }

    /**
     * Copies the position's coordinates and title into the favourite instead of linking the
     * position, then saves it under the given list.
     */
    private static void favourite(LocationHistoryEntity position, ListaPreferitiEntity lista) {
        PreferitoEntity preferito = new PreferitoEntity();
        preferito.latitude = position.latitude;
        preferito.longitude = position.longitude;
        preferito.title = position.title;
        preferito.listaPreferitiEntity = lista;
        preferito.save();
    }
}
