/*
 * Generic CRUD over Android SQLite for entity classes described by AurumDbCache metadata: table
 * name, pk column, pk property and column list. Most operations take a connection from
 * ConnectionManager and close it in a finally block. Writes go through convert(E), which flattens
 * an entity into ContentValues and stores referenced entities by their pk. get and load read
 * unprefixed columns back with the protected convert methods, while getAll hands rows to
 * ConverterBuilder, which expects table-prefixed column names. Failures are logged and rethrown,
 * mostly wrapped in RuntimeException.
 */
package quaderix.databasemodule.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import quaderix.databasemodule.cache.AurumDbCache;
import quaderix.databasemodule.cache.EntityInfo;
import quaderix.databasemodule.converter.ConverterBuilder;
import quaderix.databasemodule.entity.Entity;
import quaderix.databasemodule.manager.ConnectionManager;
import quaderix.databasemodule.sqlcreator.CreateTableBuilder;
import quaderix.databasemodule.sqlcreator.SelectCreatorBuilder;
import quaderix.databasemodule.sqlcreator.SqlCreatorBuilder;
import quaderix.databasemodule.utility.DatabaseUtil;
import quaderix.databasemodule.utility.TypeConvertUtility;

import app.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao<E extends Entity, PK_TYPE> {

    /**
     * Static, so it can run before any entity or DAO instance exists.
     */
    public static void createTable(Class <? extends Entity> entityClass){
        SQLiteDatabase db = ConnectionManager.getWritableDatabase();
        try {
            String sql = new CreateTableBuilder().setEntityClass(entityClass).build();
            // execSQL runs one statement: the table, then each of its indexes
            for (String statement : sql.split(";")) {
                // Blank pieces, such as the one after a trailing semicolon, are skipped. Splitting
                // on every semicolon means no generated statement may contain one inside it.
                if (!statement.trim().isEmpty()) db.execSQL(statement);
            }
        } catch (Exception ex) {
            Logger.error(AbstractDao.class, ex);
            throw ex;
        } finally {
            ConnectionManager.closeConnection(db);
        }
    }

    public ContentValues convert(E entity) {
        try {
            ContentValues val = new ContentValues();
            // Column names here are unprefixed. Fields are read without setAccessible, so they
            // must be reachable from this class.
            for (Field field : DatabaseUtil.getFields(entity.getClass())) {
                String colName = SqlCreatorBuilder.fromFieldToColumnName(field);
                Object fieldValue;

                // A referenced entity is stored as its pk value. A customer field holding a
                // customer with id 7 writes 7 under the customer column, and an empty reference
                // writes null.
                if (Entity.class.isAssignableFrom(field.getType())) {
                    EntityInfo entityInfo = AurumDbCache.getInstance().get((Class<? extends Entity>) field.getType(), true);
                    Object innerEntity = field.get(entity);

                    if (innerEntity != null) {
                        Field subEntityPkField = field.getType().getField(entityInfo.pkPropertyName);
                        fieldValue = subEntityPkField.get(innerEntity);
                    } else fieldValue = null;

                } else fieldValue = field.get(entity);

                TypeConvertUtility.addPropertyToContentValues(
                        colName,
                        fieldValue,
                        val);
            }
            return val;
        } catch (Exception e){
            Logger.error(getClass(), e);

            throw new RuntimeException(e);
        }
    }


    public E get(PK_TYPE id, Class<E> entityClass) {
        return get(id, entityClass, false);
    }


    protected E convert(Cursor cursor, Class<E> entityClass) {
        return convert(cursor, entityClass, null);
    }

    /**
     * Returns null when no row has this pk. With initializeProxyEntity true, each non-null
     * entity-typed field, which convert fills only with its pk, has load() called so its full row
     * is fetched.
     */
    public E get(PK_TYPE id, Class<E> entityClass, boolean initializeProxyEntity) {
        SQLiteDatabase db = ConnectionManager.getReadableDatabase();
        EntityInfo entityInfo = AurumDbCache.getInstance().get(entityClass, true);
        E e = null;

        try {
            
            // The pk is bound as text via String.valueOf, and only the class's own columns are
            // selected, so they come back unprefixed.
            Cursor cursor = db.query(
                    entityInfo.tableName,
                    entityInfo.columnNames,
                    entityInfo.pkColumnName + " = ?",
                    new String[]{String.valueOf(id)},
                    null, null, null, null);
            
            if (cursor != null && cursor.moveToFirst()) {
                e = convert(cursor, entityClass);
            }
            if (e != null && initializeProxyEntity) {
                for(Field field : DatabaseUtil.getFields(entityClass)) {
                    if(Entity.class.isAssignableFrom(field.getType())) {
                        Entity innerEntity = (Entity) field.get(e);
                        if(innerEntity != null) {
                            innerEntity.load();
                        }
                    }
                }
            }
            
            
            cursor.close();
        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            throw new RuntimeException(ex);
        } finally {
            ConnectionManager.closeConnection(db);
        }
        return e;
    }

    /*
        Utilizzato per fare un raw query e ritornare tutti i risultati
         */
    protected List<E> getAll(Class<E> entityClass, String rawQuery) {
        List<E> toRet = null;
        SQLiteDatabase db = ConnectionManager.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(rawQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                toRet = new ArrayList<>(cursor.getCount());
                // One builder serves every row: it reads the cursor's current position, so each
                // build() follows one moveToNext().
                ConverterBuilder converterBuilder = new ConverterBuilder().setEntityClass(entityClass);
                do {
                    toRet.add((E) converterBuilder.setCursor(cursor).build());
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            throw ex;
        } finally {
            ConnectionManager.closeConnection(db);
        }
        return toRet;
    }

    /**
     * Fills startEntity when given, otherwise a new instance. Columns are looked up by unprefixed
     * name, matching the column list that get and load query.
     */
    protected E convert(Cursor cursor, Class<E> entityClass, E startEntity) {
        try {
            E instance = startEntity != null ? startEntity : entityClass.newInstance();
            for (Field field : DatabaseUtil.getFields(entityClass)) {
                String colName = SqlCreatorBuilder.fromFieldToColumnName(field);
                int index = cursor.getColumnIndex(colName);
                if (!cursor.isNull(index)) {
                    Entity currentInstance;
                    // No join is read here: every non-null reference becomes a new stub holding
                    // only its pk.
                    if (Entity.class.isAssignableFrom(field.getType())) {
                        EntityInfo entityInfo = AurumDbCache.getInstance().get((Class<? extends Entity>) field.getType(), true);
                        currentInstance = (Entity) field.getType().newInstance();
                        field.setAccessible(true);
                        field.set(instance, currentInstance);
                        // The pk field of the referenced class then receives this column's value.
                        field = field.getType().getField(entityInfo.pkPropertyName);
                    } else {
                        currentInstance = instance;
                    }
                    //controllo che riesco a convertire gli altri tipi primitivi
                    Object fieldValue = TypeConvertUtility.getValue(cursor, index, field.getType());
                    if (fieldValue != null) {
                        field.setAccessible(true);
                        field.set(currentInstance, fieldValue);
                    }
                }
            }
            return instance;

        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            throw new RuntimeException(ex);
        }
    }

    public List<E> getAll(Class<E> entityClass) {
        String sql = new SelectCreatorBuilder().setEntityClass(entityClass).build();
        // Selects every row of the entity's table through the SQL that SelectCreatorBuilder
        // generates.
        return getAll(entityClass, sql);
    }

    public List<E> getAll(Class<E> entityClass, List<String> whereFilter) {
        // The whereFilter entries go to SelectCreatorBuilder, which builds the WHERE part of the
        // query.
        String sql = new SelectCreatorBuilder().setWhereFilter(whereFilter).setEntityClass(entityClass).build();
        return getAll(entityClass, sql);
    }

    public List<E> getAll(Class<E> entityClass, boolean withAllForeignKey) {
        // The flag tells SelectCreatorBuilder whether the query should include all foreign keys.
        String sql = new SelectCreatorBuilder().setWithAllForeignKey(withAllForeignKey).setEntityClass(entityClass).build();
        return getAll(entityClass, sql);
    }

    private PK_TYPE getPkValue(E entity) {
        try {
            EntityInfo entityInfo = AurumDbCache.getInstance().get(entity.getClass(), true);
            // The pk property must be a public field, because getField finds only those.
            Field pkField = entity.getClass().getField(entityInfo.pkPropertyName);
            return (PK_TYPE) pkField.get(entity);
        }
        catch(Throwable t) { throw sneakyThrow(t); }
    }

    public int count(Class<E> entityClass) {
        String sql = new SelectCreatorBuilder().setEntityClass(entityClass).setIsCountSelect(true).build();
        // execCountSelect returns the first column of the first row, or 0 when the cursor has no
        // rows.
        return execCountSelect(sql);
    }

    /**
     * Dato l'entity, elimina dal database la riga con lo stesso pk dell'entità
     */
    public void delete(E entity)  {
        SQLiteDatabase db = ConnectionManager.getWritableDatabase();
        EntityInfo entityInfo = AurumDbCache.getInstance().get(entity.getClass(), true);
        try {
            PK_TYPE pkValue = getPkValue(entity);
            // A null pk is bound as the text "null" by String.valueOf.
            db.delete(entityInfo.tableName, entityInfo.pkColumnName + " = ?", new String[]{String.valueOf(pkValue)});
        } catch (Exception ex){
            Logger.error(getClass(), ex);
            throw new RuntimeException(ex);
        } finally {
            ConnectionManager.closeConnection(db);
        }
    }


    public void deleteAll(Class<E> clazz){
        SQLiteDatabase db = ConnectionManager.getWritableDatabase();
        String table = SqlCreatorBuilder.fromClassToTableName(clazz);

        try{
            // A null WHERE clause deletes every row of the table.
            db.delete(table, null, null);
        }catch(Exception e){
            Logger.error(this.getClass(), e);
            throw new RuntimeException(e);
        }finally{
            ConnectionManager.closeConnection(db);
        }
    }

    protected int execCountSelect(String sql) {
        SQLiteDatabase db = ConnectionManager.getReadableDatabase();
        int toRet = 0;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                toRet = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            throw ex;
        } finally {
            ConnectionManager.closeConnection(db);
        }
        return toRet;
    }

    public void execSQL(String sql) {
        SQLiteDatabase db = ConnectionManager.getWritableDatabase();
        try {
            db.execSQL(sql);
        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            throw new RuntimeException(ex);
        } finally {
            ConnectionManager.closeConnection(db);
        }
    }

    /**
     * Dato l'entity, controlla se nel database è presente una riga con lo stesso pk dell'entità
     *
     * @param entity
     * @return true se l'oggetto è già presente sul database, false altrimenti
     * @throws Exception nel caso ci sia un errore sulla query su database
     */
    public boolean exist(E entity) {
        SQLiteDatabase db = ConnectionManager.getReadableDatabase();
        EntityInfo entityInfo = AurumDbCache.getInstance().get(entity.getClass(), true);
        boolean toRet = false;
        try {
            PK_TYPE pkValue = getPkValue(entity);
            // An entity without a pk counts as absent without querying. The finally block still
            // closes the connection.
            if (pkValue == null) return false;

            Cursor cursor = db.query(
                    entityInfo.tableName,
                    new String[]{entityInfo.pkColumnName},
                    entityInfo.pkColumnName + " = ?",
                    new String[]{String.valueOf(pkValue)},
                    null, null, null, null);

            // Any returned row proves existence; only the pk column is selected.
            toRet = cursor != null && cursor.moveToFirst();
            cursor.close();
        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            throw ex;
        } finally {
            ConnectionManager.closeConnection(db);
        }
        return toRet;
    }

    public void load(PK_TYPE pkValue, E entity) {
        SQLiteDatabase db = ConnectionManager.getReadableDatabase();
        EntityInfo entityInfo = AurumDbCache.getInstance().get(entity.getClass(), true);
        try {
            // A loaded entity is reset first because convert skips NULL columns, which would
            // otherwise keep stale values from the previous load.
            if (entity.isLoaded()) {
                reset(entity);
            }
            Cursor cursor = db.query(
                    entityInfo.tableName,
                    entityInfo.columnNames,
                    entityInfo.pkColumnName + " = ?",
                    new String[]{String.valueOf(pkValue)},
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Fills the passed entity in place; when no row matches, it is left as it was, or
                // in its reset state.
                convert(cursor, (Class<E>) entity.getClass(), entity);
            }
            cursor.close();
        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            //TODO lanciare un eccezione diversa
            throw ex;
        } finally {
            ConnectionManager.closeConnection(db);
        }
    }


    /**
     * Azzera le variabili della classe entity riportandole ai valori di una nuova istanza
     */
    public void reset(Entity entity) {

        try {
            Field[] declaredField = DatabaseUtil.getFields(entity.getClass());
            // A fresh instance from the no-arg constructor supplies the default value for each
            // mapped field.
            Entity defaultEntity = entity.getClass().newInstance();
            for (Field field : declaredField) {
                field.setAccessible(true);
                field.set(entity, field.get(defaultEntity));
            }
        } catch (Exception ex) {
            // Failures are only logged, so a reset can stop partway and leave the entity partly
            // reset.
            Logger.error(getClass(), ex);
        }
    }

    public void save(E entity) {
        SQLiteDatabase db = ConnectionManager.getWritableDatabase();
        String table = SqlCreatorBuilder.fromClassToTableName(entity.getClass());
        try {
            // insert returns -1 on failure, in which case the pk is left untouched. Other
            // exceptions are logged and rethrown.
            long lastId = db.insert(table, null, convert(entity));
            //se la pk è numerica la valorizzo con l'id generato
            if (lastId != -1) {
                EntityInfo entityInfo = AurumDbCache.getInstance().get(entity.getClass(), true);
                Field pkField = entity.getClass().getField(entityInfo.pkPropertyName);
                // Only numeric pk types receive the generated row id, converted through its text.
                // For example, lastId 42 with an Integer pk sets 42.
                if (Number.class.isAssignableFrom(pkField.getType())) {
                    pkField.set(entity, TypeConvertUtility.getValue(String.valueOf(lastId), pkField.getType()));
                }
            }

        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            throw new RuntimeException(ex);
        } finally {
            ConnectionManager.closeConnection(db);
        }
    }

    public void saveOrUpdate(E entity) {
        SQLiteDatabase db = ConnectionManager.getWritableDatabase();
        try {
            // exist decides between update and insert. A null pk always leads to save. exist,
            // update and save each open and close their own connection besides this one.
            if (exist(entity)) {
                update(entity);
            } else {
                save(entity);
            }
        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            throw new RuntimeException(ex);
        } finally {
            ConnectionManager.closeConnection(db);
        }
    }

    public void update(E entity) {
        SQLiteDatabase db = ConnectionManager.getWritableDatabase();
        EntityInfo entityInfo = AurumDbCache.getInstance().get(entity.getClass(), true);
        try {
            // Every mapped column, including the pk, is written. Rows are matched by the pk's text
            // value, as in delete.
            ContentValues val = convert(entity);
            PK_TYPE pkValue = getPkValue(entity);
            db.update(
                    entityInfo.tableName,
                    val,
                    entityInfo.pkColumnName + " = ?",
                    new String[]{String.valueOf(pkValue)});

        } catch (Exception ex) {
            Logger.error(getClass(), ex);
            throw new RuntimeException(ex);
        } finally {
            ConnectionManager.closeConnection(db);
        }
    }

    // rilancia qualsiasi eccezione senza doverla dichiarare
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T does nothing at runtime, so the original throwable propagates as
        // it is. The return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
