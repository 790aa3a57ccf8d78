/*
 * Writes the location history, favorite lists and favorites to a plain text file in Downloads, and
 * reads such a file back into the database. The file has two banner lines and "---version:1". Then
 * chronology, lists and favorites follow in that order, each as a "---name:N" header and exactly N
 * rows of "|"-terminated fields. The reader depends on that order and those counts and never
 * searches for headers. Android 10 and later write through MediaStore; older versions write a file
 * in a FindParkedCar folder under Downloads. Both paths end with a dialog and a Firebase event.
 */
package it.miteto.gestionedati;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import quaderix.commonmodule.services.LogService;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.miteto.R;
import it.miteto.database.dao.ListePreferitiDao;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;
import it.miteto.utility.FirebaseLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;

public class BackupLocalDeviceService {


    /**
     * Display name of the file in both write paths, and part of the path shown to the user.
     */
    private static final String BACKUP = "backup.txt";
    private static final String CSV_SEPARATOR_WRITE = "|";
    /**
     * Regex form of the separator, used by split when reading and by appendToBuffer when
     * stripping.
     */
    private static final String CSV_SEPARATOR_READ = "\\|";
    private static final String FOLDER_NAME = "FindParkedCar";

    /**
     * Strips the header prefix and parses the rest, so "---chronology:3" gives 3. Any other text
     * throws NumberFormatException, and a null line throws NullPointerException.
     */
    private int getNumber(String value, String prefix) {
        return Integer.valueOf(value.replace(prefix, ""));
    }

    /**
     * Returns null at the end of input instead of throwing, so a short file fails later, where
     * that null is used.
     */
    private String getNextLine(Scanner scanner) {
        return scanner.hasNextLine() ? scanner.nextLine() : null;
    }


    /**
     * Existing data is deleted once the version line has been read, so a file that is not a
     * backup throws first and changes nothing; a malformed or short body leaves the tables empty
     * or partly restored unless the caller holds a transaction, as GestioneDatiActivity does.
     */
    public void loadBackup(Uri file, Activity activity) throws Exception {

        // Going through the ContentResolver lets the method read a content Uri from a document
        // picker as well as a file Uri.
        InputStream is = activity.getContentResolver().openInputStream(file);

        Scanner scanner = new Scanner(is);

        // skip the two header lines
        getNextLine(scanner);
        getNextLine(scanner);
        String version = getNextLine(scanner);

        // The version is only logged; rows are parsed the same way whatever its value.
        int ve = getNumber(version, "---version:");
        LogService.d(this.getClass(), "Export version: " + ve);

        LocationHistoryDao.getInstance().deleteAll(LocationHistoryEntity.class);
        PreferitoDao.getInstance().deleteAll(PreferitoEntity.class);
        ListePreferitiDao.getInstance().deleteAll(ListaPreferitiEntity.class);

        String chrono = getNextLine(scanner);
        int chronoCount = getNumber(chrono, "---chronology:");

        // Reads exactly chronoCount lines. Field order matches executeBackup: id, date in
        // milliseconds, title, note, latitude, longitude, precision.
        for (int i = 0; i < chronoCount; i++) {
            String line = getNextLine(scanner);
            String[] split = line.split(CSV_SEPARATOR_READ);
            LocationHistoryEntity history = new LocationHistoryEntity();
            history.id = Integer.valueOf(split[0]);
            // an empty date is a position saved without one (the upgrade from version 118)
            history.date = split[1].isEmpty() ? null : new Date(Long.parseLong(split[1]));
            history.title = split[2];
            history.note = split[3];
            history.latitude = split[4];
            history.longitude = split[5];
            // Precision was written with Float.toString, so Float.valueOf reads back the same
            // value.
            history.precision = Float.valueOf(split[6]);
            history.save();
        }

        String lists = getNextLine(scanner);
        // Lists are restored before favorites, so the list ids that favorites refer to are already
        // saved when each favorite is saved.
        int listCount = getNumber(lists, "---lists:");
        for (int i = 0; i < listCount; i++) {
            String line = getNextLine(scanner);
            String[] split = line.split(CSV_SEPARATOR_READ);
            ListaPreferitiEntity lista = new ListaPreferitiEntity();
            lista.id = Integer.valueOf(split[0]);
            lista.nome = split[1];
            lista.save();
        }

        String favorites = getNextLine(scanner);
        int favoritesCount = getNumber(favorites, "---favorites:");
        for (int i = 0; i < favoritesCount; i++) {
            String line = getNextLine(scanner);
            String[] split = line.split(CSV_SEPARATOR_READ);
            PreferitoEntity favo = new PreferitoEntity();

            favo.id = Integer.valueOf(split[0]);
            // A fresh ListaPreferitiEntity carrying only the list id from column 1 is what links
            // the favorite to its list.
            favo.listaPreferitiEntity = new ListaPreferitiEntity();
            favo.listaPreferitiEntity.id = Integer.valueOf(split[1]);
            favo.title = split[2];
            favo.note = split[3];
            favo.latitude = split[4];
            favo.longitude = split[5];
            favo.precision = Float.parseFloat(split[6]);
            favo.save();
        }

        // Closing the Scanner also closes the input stream it wraps.
        scanner.close();

        FirebaseLogUtils.logEvent("backup_ripristinato", null);

    }

    /**
     * Used by the pre-Android 10 path, giving the FindParkedCar folder inside the public Download
     * directory of external storage.
     */
    public static File getOutputFolder() {
        return new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + FOLDER_NAME);
    }


    private byte[] toBytes(String line) {
        return line.getBytes(StandardCharsets.UTF_8);
    }

    private void writeRow(OutputStream os, String line) throws IOException {
        // Each row ends in a single "\n", which is where Scanner.nextLine splits when reading.
        line = line + "\n";
        os.write(toBytes(line));
    }

    /**
     * Every field, including the last, is followed by "|"; split drops the trailing empty piece.
     * Separators and "---" are stripped, and line breaks become spaces, so text can never break a
     * row or fake a section header.
     */
    private void appendToBuffer(StringBuffer sb, Object obj) {
        String text = obj != null ? obj.toString() : "";
        text = text.replaceAll(CSV_SEPARATOR_READ, "");
        text = text.replaceAll("---", "");
        // the line breaks that Scanner.nextLine ends a line at
        text = text.replaceAll("\\r\\n|[\\n\\r\\u2028\\u2029\\u0085]", " ");
        sb.append(text);
        sb.append(CSV_SEPARATOR_WRITE);
    }


    /**
     * Writes a file only when at least one of the three tables has rows; otherwise only a dialog
     * saying there is nothing to save appears. Sections are written in the same order that
     * loadBackup reads them.
     */
    public void executeBackup(Activity activity) throws Exception {

        List<LocationHistoryEntity> chronology = LocationHistoryDao.getInstance().getAllOrdered();

        List<ListaPreferitiEntity> liste = ListePreferitiDao.getInstance().getAllOrderedById();

        List<PreferitoEntity> preferiti = PreferitoDao.getInstance().getAllOrderedById();

        if ((chronology != null && !chronology.isEmpty()) || (liste != null && !liste.isEmpty()) || (preferiti != null && !preferiti.isEmpty())) {

            OutputStream os;
            String pathFile;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = activity.getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.MediaColumns.DISPLAY_NAME, BACKUP);
                cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);

                // requireNonNull makes a failed insert throw at once instead of failing later when
                // the stream is used.
                os = resolver.openOutputStream(Objects.requireNonNull(uri));

                String path = uri.getPath();

                // pathFile is only shown to the user. It keeps the Uri path up to and including
                // "downloads/" and appends the file name, so "/x/downloads/42" becomes
                // "/x/downloads/backup.txt".
                pathFile = path.substring(0, path.indexOf("downloads/") + 10) + BACKUP;


            } else {
                File fileBackup = getOutputFolder();
                fileBackup.mkdirs();
                File f = new File(fileBackup, BACKUP);
                f.createNewFile();
                pathFile = f.getAbsolutePath();
                // FileOutputStream creates the file or truncates an existing one, so an earlier
                // backup at this path is replaced.
                os = new FileOutputStream(f);
            }


            // Two banner lines that loadBackup skips without checking their text.
            writeRow(os, "*** FIND PARKED CAR BACKUP ***");
            writeRow(os, "*** ATTENTION!!! DO NOT MODIFY THIS FILE ***");

            /** Versione */
            writeRow(os, "---version:1");

            {
                // A null list is written with a count of 0, so the reader still finds every header
                // in order.
                if (chronology == null) {
                    chronology = new ArrayList<>();
                }
                // The count goes before the rows because loadBackup reads exactly that many lines
                // after this header.
                writeRow(os, "---chronology:" + chronology.size());
                if (!chronology.isEmpty()) {
                    for (LocationHistoryEntity e : chronology) {
                        StringBuffer sb = new StringBuffer();
                        appendToBuffer(sb, e.id);
                        // Dates are written as epoch milliseconds; a null date becomes an empty
                        // field, which loadBackup reads back as null.
                        appendToBuffer(sb, e.date != null ? e.date.getTime() : null);
                        appendToBuffer(sb, e.title);
                        appendToBuffer(sb, e.note);
                        appendToBuffer(sb, e.latitude);
                        appendToBuffer(sb, e.longitude);
                        appendToBuffer(sb, e.precision);

                        writeRow(os, sb.toString());
                    }
                }
            }
            {
                if (liste == null) {
                    liste = new ArrayList<>();
                }
                writeRow(os, "---lists:" + liste.size());
                if (!liste.isEmpty()) {
                    for (ListaPreferitiEntity e : liste) {
                        StringBuffer sb = new StringBuffer();

                        appendToBuffer(sb, e.id);
                        appendToBuffer(sb, e.nome);
                        writeRow(os, sb.toString());
                    }
                }
            }
            {
                if (preferiti == null) {
                    preferiti = new ArrayList<>();
                }
                writeRow(os, "---favorites:" + preferiti.size());
                if (!preferiti.isEmpty()) {
                    for (PreferitoEntity p : preferiti) {
                        StringBuffer sb = new StringBuffer();
                        appendToBuffer(sb, p.id);
                        // Every favorite must have a list set, since its id is read here without a
                        // null check.
                        appendToBuffer(sb, p.listaPreferitiEntity.id);
                        appendToBuffer(sb, p.title);
                        appendToBuffer(sb, p.note);
                        appendToBuffer(sb, p.latitude);
                        appendToBuffer(sb, p.longitude);
                        appendToBuffer(sb, p.precision);
                        writeRow(os, sb.toString());
                    }
                }
            }

            // The stream is flushed and closed before the dialog, so the file is complete by the
            // time its path is shown.
            os.flush();
            os.close();

            AlertDialog alertDialog = new MaterialAlertDialogBuilder(activity).create();
            alertDialog.setTitle(R.string.file_salvato_qui);
            alertDialog.setMessage(pathFile);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());
            alertDialog.show();


            FirebaseLogUtils.logEvent("backup_effettuato", null);

        } else {
            // This is the only result when all three tables are empty: no file is created and no
            // event is logged.
            AlertDialog alertDialog = new MaterialAlertDialogBuilder(activity).create();
            alertDialog.setMessage(activity.getString(R.string.non_esistono_elementi_da_salvare));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());
            alertDialog.show();
        }
    }
}
