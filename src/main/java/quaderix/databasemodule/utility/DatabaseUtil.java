/*
 * Base class for database setup steps: a subclass implements execute and can call executeScript to
 * run a SQL script from the app's assets, which getScriptContent loads and splits into statements
 * that run in file order. The static helpers work on entity classes by reflection: getFields picks
 * an entity's own fields, orderEntitiesFromForeignKey moves each class named by a @ForeignKey
 * field ahead of the class holding that field, and logDB dumps table contents through GenericDao
 * into one debug log entry.
 */
package quaderix.databasemodule.utility;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import quaderix.databasemodule.annotations.ForeignKey;
import quaderix.databasemodule.dao.GenericDao;
import quaderix.databasemodule.entity.Entity;
import quaderix.databasemodule.manager.DatabaseHandler;
import quaderix.databasemodule.sqlcreator.SqlCreatorBuilder;

import app.util.Logger;

import app.util2.CodeWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import quaderix.commonmodule.application.AurumApplication;

/**
 * Utility per la gestione del database
 */
public abstract class DatabaseUtil {


    /********************************************************************************
     *                                 GETSCRIPTCONTENT
     ********************************************************************************/

    private String[] getScriptContent(final String script) {

        // Splits the asset script at every ';', including any inside quoted text. On any failure
        // the error is logged and rethrown to the caller of executeScript.
        try {
            final StringBuilder contentBuilder = new StringBuilder();
            BufferedReader in;

            // Assets are opened through the context held by AurumApplication, so that context must
            // exist before any script runs.
            final AssetManager assets = AurumApplication.getContext().getAssets();
            final InputStream is = assets.open(script);
            in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

            String str;
            while ( (str = in.readLine()) != null ) {
              contentBuilder.append( str );
              // Lines are joined with a space and a newline so tokens at line ends stay apart once
              // concatenated.
              contentBuilder.append( " " );
              contentBuilder.append( "\n" );
            }//while

            in.close();

            return contentBuilder.toString().split(";");
        } catch (final Exception e) {
            Logger.logThrowable(this.getClass(), e);
            // Wrapping in RuntimeException lets the failure leave executeScript, which declares no
            // checked exceptions.
            throw new RuntimeException(e);
        }//catch

    }//getScriptContent

    /********************************************************************************
     *                                 EXECUTE
     ********************************************************************************/

    /**
     * Execute implementation per tale logica
     */
    public abstract void execute(final SQLiteDatabase db);

    /**
     * Esegue lo script indicato, letto dagli assets
     * @param script
     */
    protected void executeScript(final String script, final SQLiteDatabase db) {
        final String[] scripts = this.getScriptContent(script);
        if (scripts!=null && scripts.length>0) {
            for (int i=0; i<scripts.length; i++) {
                String currentScript = scripts[i];
                if (currentScript!=null) {
                    currentScript = currentScript.trim();
                    currentScript = currentScript.replace(";", "");
                    // Whitespace-only pieces are skipped; for example a file with lines "A;" and
                    // "B;" splits into "A", " \nB" and " \n", and the last trims to empty and runs
                    // nothing.
                    if (!currentScript.isEmpty()) {
                        // Each piece is compiled and run as its own statement in file order; an
                        // error stops the loop, and statements already run stay applied unless the
                        // caller holds a transaction.
                        SQLiteStatement sqLiteStatement = db.compileStatement(currentScript);
                        sqLiteStatement.executeUpdateDelete();
                    }//if
                }//if
            }
        }//if
    }//executeScript

    /********************************************************************************
     *                                 GET FIELDS
     ********************************************************************************/

    /**
     * Utility per ritornare tutti i{@link Field}
     * di una determinata {@link Entity}
     */
    public static Field[] getFields(final Class<? extends Entity> c) {
        final List<Field> list = new LinkedList<>();
        // Only fields declared by c itself come back, not inherited ones, and getDeclaredFields
        // gives no guaranteed order.
        for (final Field field : c.getDeclaredFields()) {
            if (!field.getName().contains("$") && !field.getName().contains("serialVersionUID"))
                list.add(field);
        }//for
        return list.toArray(new Field[0]);
    }//getFields

    /********************************************************************************
     *                                 LOG DB
     ********************************************************************************/

    @SafeVarargs
    public static void logDB(final Class<? extends Entity> ... entityToInclude) {

        final CodeWriter codeWriter = new CodeWriter();
        codeWriter.append("*********** START LOG DATABASE ***********");
        codeWriter.newLine();

        final Class<? extends Entity>[] entityClassLoop;
        // No arguments, or a null array, means every entity class registered in the database info
        // is logged.
        if (entityToInclude==null || entityToInclude.length<=0) {
            entityClassLoop = DatabaseHandler.getInstance().databaseInfo.getEntityClasses();
        } else {
            entityClassLoop = entityToInclude;
        }//if-else

        for (final Class<? extends Entity> clazz : entityClassLoop) {
            // Indent is reset for each table header and raised once before its rows, so row lines
            // sit one level below the TABLE line.
            codeWriter.resetIndent();
            codeWriter.newLine();

            codeWriter.append("TABLE: " + SqlCreatorBuilder.fromClassToTableName(clazz));
            codeWriter.newLine();

            // Loads every row of the table into memory; a null or empty result leaves only the
            // header.
            final List<Entity> entities = GenericDao.getInstance().getAll(clazz);
            codeWriter.increaseIndent();
            if (entities!=null && !entities.isEmpty()) {
                for (final Entity entity : entities) {
                    codeWriter.newLine();
                    // Each row is printed from its ContentValues form, one key: value line per
                    // column.
                    final ContentValues contentValues = GenericDao.getInstance().convert(entity);
                    for (final String key : contentValues.keySet()) {
                        codeWriter.append(key + ": " + contentValues.get(key));
                        codeWriter.newLine();
                    }//for
                }//for
            }//if
        }//for

        codeWriter.newLine();
        codeWriter.append("*********** END LOG DATABASE ***********");
        Logger.debugTest(DatabaseUtil.class, codeWriter.toString());

    }//logDB

    /********************************************************************************
     *                                FROM FIELD
     ********************************************************************************/

    /**
     * Metodo per ordinare un array di {@link Entity} con le relazioni relative tabelle
     * @param entityList
     * @return
     */
    public static ArrayList<Class<? extends Entity>> orderEntitiesFromForeignKey(final Class<? extends Entity>[] entityList) {
        final ArrayList<Class<? extends Entity>> newEntityList = new ArrayList<>(entityList.length);

        for (final Class<? extends Entity> clazz : entityList) {
            //Aggiugo la entity
            if (!newEntityList.contains(clazz))
                newEntityList.add(clazz);

            //Controllo le relazioni di tale classe
            for (final Field field : DatabaseUtil.getFields(clazz)) {
                if (field.isAnnotationPresent(ForeignKey.class)) {
                    final ForeignKey foreignKey = field.getAnnotation(ForeignKey.class);
                    // field.getType() is the referenced class; it is placed at the current class's
                    // index so it ends up just before that class.
                    final int indexOfForeignKeyClass = newEntityList.indexOf(field.getType());
                    final int indexOfCurrentClass = newEntityList.indexOf(clazz);
                    if (indexOfForeignKeyClass==-1) {
                        // Example: input [Order, Customer] where Order has a @ForeignKey field of
                        // type Customer; Order is added at 0, Customer is absent and is inserted
                        // at 0, giving [Customer, Order], and on its own turn Customer is already
                        // present and stays.
                        newEntityList.add(indexOfCurrentClass, (Class<? extends Entity>) field.getType());
                    } else {
                        // A referenced class already earlier is left in place; one found later is
                        // removed and reinserted at the current class's index, which stays valid
                        // because the removed entry sat after it.
                        if (indexOfForeignKeyClass>indexOfCurrentClass) {
                            newEntityList.remove(field.getType());
                            newEntityList.add(indexOfCurrentClass, (Class<? extends Entity>) field.getType());
                        }//if
                    }//if-else
                }//if
            }//for
        }//for

        // An empty input gives an empty list; the result can hold more classes than the input when
        // referenced types were not listed.
        return newEntityList;
    }//orderEntitiesFromForeignKey

}//Class
