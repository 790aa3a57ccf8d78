/*
 * Builds one Entity from the current row of a Cursor by reflection, reading each field from a
 * column named as its table name, an underscore and its column name. The setters store the cursor,
 * the entity class and an optional instance to fill, and build() passes them to convert with
 * foreign-key loading on. For a foreign-key field, when the row also carries the referenced
 * table's prefixed pk column (a join), the referenced entity is converted from the same row one
 * level deep. Otherwise the field gets an empty instance whose pk receives this column's value.
 */
package quaderix.databasemodule.converter;

import android.database.Cursor;

import quaderix.databasemodule.annotations.ForeignKey;
import quaderix.databasemodule.cache.AurumDbCache;
import quaderix.databasemodule.cache.EntityInfo;
import quaderix.databasemodule.entity.Entity;
import quaderix.databasemodule.sqlcreator.SqlCreatorBuilder;
import quaderix.databasemodule.utility.DatabaseUtil;
import quaderix.databasemodule.utility.TypeConvertUtility;

import app.util.Logger;

import java.lang.reflect.Field;

public class ConverterBuilder {

    private Class<? extends Entity> entityClass;
    private Cursor cursor;
    /**
     * When non-null, every build() fills this same object instead of a new one.
     */
    private Entity preistanziedOptionalEntity;

    public Entity build() {
        return convert(cursor, entityClass, preistanziedOptionalEntity, true);
    }


    private boolean checkPresenceOfJoin(Cursor cursor, EntityInfo entityInfo) {
        // For a referenced table customer with pk column id this looks for customer_id;
        // getColumnIndex returns -1 when it is absent, which means no join.
        String colName = entityInfo.tableName + '_' + entityInfo.pkColumnName;
        int fkIdColumnIndex = cursor.getColumnIndex(colName);
        return fkIdColumnIndex >= 0;
    }


    /**
     * Recursive calls pass initializeFk false, so foreign keys inside a joined entity only become
     * pk stubs. Any reflection failure is logged and rethrown wrapped in a RuntimeException.
     */
    protected Entity convert(Cursor cursor, Class<? extends Entity> entityClass, Entity startEntity, boolean initializeFk) {
        try {
            Entity instance = startEntity != null ? startEntity : entityClass.newInstance();
            String tableName = SqlCreatorBuilder.fromClassToTableName(entityClass);
            for (Field field : DatabaseUtil.getFields(entityClass)) {
                // For example, a field mapped to column amount in table orders is read from
                // orders_amount.
                String colName = tableName + '_' + SqlCreatorBuilder.fromFieldToColumnName(field);
                int index = cursor.getColumnIndex(colName);
                // A field whose prefixed column is not in the cursor (index -1) is skipped.
                if (index >= 0 && !cursor.isNull(index)) {
                    Entity currentInstance;
                    if (field.isAnnotationPresent(ForeignKey.class)) {
                        EntityInfo entityInfo = AurumDbCache.getInstance().get((Class<? extends Entity>) field.getType(), true);
                        if (initializeFk && checkPresenceOfJoin(cursor, entityInfo)) {
                            //se non ho i flat type a true non mi carico le foreign al suo interno
                            Entity fkEntity = convert(cursor, (Class<? extends Entity>) field.getType(), null, false);
                            field.setAccessible(true);
                            field.set(instance, fkEntity);
                            // The joined entity is complete, so the pk-only assignment below is
                            // skipped.
                            continue;
                        }
                        currentInstance = (Entity) field.getType().newInstance();
                        field.setAccessible(true);
                        field.set(instance, currentInstance);
                        // The field is rebound to the referenced class's pk field (getField finds
                        // only public fields). The value of this foreign-key column then goes into
                        // the stub's pk.
                        field = field.getType().getField(entityInfo.pkPropertyName);
                    } else {
                        currentInstance = instance;
                    }
                    //controllo che riesco a convertire gli altri tipi primitivi
                    Object fieldValue = TypeConvertUtility.getValue(cursor, index, field.getType());
                    // A null conversion leaves the field at its current value.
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

    public ConverterBuilder setCursor(Cursor cursor) {
        this.cursor = cursor;
        return this;
    }

    public ConverterBuilder setEntityClass(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
        return this;
    }

    public ConverterBuilder setPreistanziedOptionalEntity(Entity preistanziedOptionalEntity) {
        this.preistanziedOptionalEntity = preistanziedOptionalEntity;
        return this;
    }
}
