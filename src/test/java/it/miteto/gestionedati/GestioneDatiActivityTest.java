/*
 * Robolectric tests for the backup and restore screen. Each test starts from empty location
 * history, favourite list and favourite tables, then opens the activity. setUp registers an
 * in-memory stream as the content of the first Downloads insert, so a saved backup can be fed
 * straight back in. restore() confirms the load dialog, checks the document picker intent and
 * answers it with registered content. rows() flattens all three tables into strings, so one list
 * comparison covers ids and fields.
 */
package it.miteto.gestionedati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import it.miteto.R;
import it.miteto.database.dao.ListePreferitiDao;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;

@RunWith(RobolectricTestRunner.class)
public class GestioneDatiActivityTest {
    /**
     * Collects every byte the backup writes, and its bytes then serve as the file restored.
     */
    private final ByteArrayOutputStream backupFile = new ByteArrayOutputStream();
    private GestioneDatiActivity activity;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The tables are emptied before the activity is built.
        clearTables();
        activity = Robolectric.buildActivity(GestioneDatiActivity.class).setup().get();
        resolver = activity.getContentResolver();
        // the device's Downloads: the first insert there is .../downloads/1
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), backupFile);
    }

    private static void clearTables() {
        LocationHistoryDao.getInstance().deleteAll(LocationHistoryEntity.class);
        PreferitoDao.getInstance().deleteAll(PreferitoEntity.class);
        ListePreferitiDao.getInstance().deleteAll(ListaPreferitiEntity.class);
    }

    private static <T> List<T> orEmpty(List<T> list) {
        // A null list is treated as empty, so rows() can loop over each DAO result without a
        // check.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The three tables are listed in a fixed order. History comes first as returned by
     * getAllOrdered, then lists and favourites by id. Dates appear as exact milliseconds, and each
     * favourite carries its list id, so a broken link shows up as a different string.
     */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (LocationHistoryEntity e : orEmpty(LocationHistoryDao.getInstance().getAllOrdered()))
            rows.add(e.id + " " + e.date.getTime() + " " + e.title + " " + e.latitude + " " + e.longitude + " " + e.precision);
        for (ListaPreferitiEntity e : orEmpty(ListePreferitiDao.getInstance().getAllOrderedById()))
            rows.add(e.id + " " + e.nome);
        for (PreferitoEntity e : orEmpty(PreferitoDao.getInstance().getAllOrderedById()))
            rows.add(e.id + " " + e.listaPreferitiEntity.id + " " + e.title + " " + e.latitude);
        return rows;
    }

    private static String shownMessage() {
        // Reads the message text of the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The user picks the file in the system picker. */
    private void restore(byte[] content) {
        // Load first asks for confirmation, and the picker is only started after the positive
        // button and an idle.
        activity.findViewById(R.id.loadDataLocalDevice).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker must be the system document picker, ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/backup.txt");
        // The picked URI is given the supplied bytes as content before the result arrives, so the
        // activity reads them when it opens the document.
        shadowOf(resolver).registerInputStream(picked, new ByteArrayInputStream(content));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Idling after the RESULT_OK result lets the restore finish and show its message.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backupThenRestoreBringsBackTheSameRows() {
        // This loop creates three positions with distinct values. For example, i = 1 gives date
        // 1700000000001, latitude "45.01", longitude "9.11" and precision 6.
        for (int i = 1; i <= 3; i++) {
            LocationHistoryEntity position = new LocationHistoryEntity();
            position.date = new Date(1700000000000L + i);
            position.title = "posizione " + i;
            position.latitude = "45.0" + i;
            position.longitude = "9.1" + i;
            position.precision = 5 + i;
            position.save();
        }
        ListaPreferitiEntity list = new ListaPreferitiEntity();
        list.nome = "Lavoro";
        list.save();
        PreferitoEntity favourite = new PreferitoEntity();
        // The favourite points at the list saved just above, so the restored rows must keep that
        // link.
        favourite.listaPreferitiEntity = list;
        favourite.title = "ufficio";
        favourite.latitude = "45.46";
        favourite.longitude = "9.19";
        favourite.save();
        List<String> before = rows();

        activity.findViewById(R.id.saveDataLocalDevice).performClick();
        // Saving reports the path of the written file in a dialog.
        assertEquals("/external/downloads/backup.txt", shownMessage());

        clearTables();
        // The bytes just written are restored into empty tables.
        restore(backupFile.toByteArray());

        // Every row, ids included, must come back identical to the snapshot taken before the
        // backup.
        assertEquals(before, rows());
        assertEquals(activity.getString(R.string.backup_ripristinato), shownMessage());
    }

    @Test
    public void aNoteOnTwoLinesAndAPositionWithNoDateComeBack() {
        // as the upgrade from version 118 stores the car's position: no date
        LocationHistoryEntity old = new LocationHistoryEntity();
        old.title = "";
        old.latitude = "45.02";
        old.longitude = "9.12";
        old.precision = 12;
        old.save();
        LocationHistoryEntity position = new LocationHistoryEntity();
        position.date = new Date(1700000000000L);
        position.title = "garage";
        // The note holds a line break, and it is restored below as the single line "piano -1 posto
        // 42".
        position.note = "piano -1\nposto 42";
        position.latitude = "45.01";
        position.longitude = "9.11";
        position.save();

        activity.findViewById(R.id.saveDataLocalDevice).performClick();
        clearTables();
        restore(backupFile.toByteArray());

        assertEquals(activity.getString(R.string.backup_ripristinato), shownMessage());
        assertEquals("piano -1 posto 42", LocationHistoryDao.getInstance().getLastLocation().note);
        // A position stored with no date comes back with a null date and its latitude unchanged.
        assertNull(LocationHistoryDao.getInstance().get(old.id, LocationHistoryEntity.class).date);
        assertEquals("45.02", LocationHistoryDao.getInstance().get(old.id, LocationHistoryEntity.class).latitude);
    }

    @Test
    public void aDamagedBackupChangesNothing() {
        ListaPreferitiEntity list = new ListaPreferitiEntity();
        list.nome = "Casa";
        // A saved list makes "nothing changed" a check against non-empty data.
        list.save();
        List<String> before = rows();

        // cut short after the first of two positions
        restore(("*** FIND PARKED CAR BACKUP ***\n*** ATTENTION!!! DO NOT MODIFY THIS FILE ***\n---version:1\n"
                + "---chronology:2\n1|1700000000000|garage||45.01|9.11|5.0|\n").getBytes(StandardCharsets.UTF_8));

        assertEquals(before, rows());
        // The header announces two history rows but only one follows, so the restore is refused
        // and the existing rows stay as they were.
        assertEquals(activity.getString(R.string.backup_non_valido), shownMessage());
    }

    @Test
    public void aBackupThatCannotBeWrittenIsReported() {
        ListaPreferitiEntity list = new ListaPreferitiEntity();
        list.nome = "Casa";
        list.save();
        // The Downloads stream is replaced by one that throws on every byte written.
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        });

        activity.findViewById(R.id.saveDataLocalDevice).performClick();

        // The failed write must be reported with the "not saved" message.
        assertEquals(activity.getString(R.string.backup_non_salvato), shownMessage());
    }

    @Test
    public void aFileThatIsNotABackupChangesNothing() {
        ListaPreferitiEntity list = new ListaPreferitiEntity();
        list.nome = "Casa";
        list.save();
        List<String> before = rows();

        // Plain text with no backup header is rejected in the same way, and the tables are left
        // untouched.
        restore("lista della spesa\nlatte\npane\n".getBytes(StandardCharsets.UTF_8));

        assertEquals(before, rows());
        assertEquals(activity.getString(R.string.backup_non_valido), shownMessage());
    }
}
