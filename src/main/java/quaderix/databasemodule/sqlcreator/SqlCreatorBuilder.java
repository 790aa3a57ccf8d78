/*
 * Naming rules that turn Java class, field and property names into upper-case SQL identifiers for
 * the SQL builders, which implement build. Camel case becomes snake case, and a foreign-key field
 * is named after the table and primary-key column it references.
 */
package quaderix.databasemodule.sqlcreator;

import quaderix.databasemodule.annotations.ForeignKey;
import quaderix.databasemodule.annotations.PrimaryKey;
import quaderix.databasemodule.cache.AurumDbCache;
import quaderix.databasemodule.cache.EntityInfo;
import quaderix.databasemodule.entity.Entity;
import quaderix.databasemodule.utility.DatabaseUtil;

import java.lang.reflect.Field;

public abstract class SqlCreatorBuilder {
    public static String fromFieldToColumnName(Field field) {
        String columnName = null;
        if (field.isAnnotationPresent(ForeignKey.class)) {
            String tableName;
            String primaryKeyName;
            // Cached table and key names are used when the cache returns info for the referenced
            // class. Otherwise both are derived from the class and its PrimaryKey field, so a
            // field of type Customer with key id becomes CUSTOMER_ID.
            EntityInfo entityInfo = AurumDbCache.getInstance().get((Class<? extends Entity>) field.getType(), false);
            if (entityInfo != null) {
                tableName = entityInfo.tableName;
                primaryKeyName = entityInfo.pkColumnName;
            } else {
                tableName = fromClassToTableName((Class<? extends Entity>) field.getType());
                primaryKeyName = convertInDbString(extractPrimaryKeyField((Class<? extends Entity>) field.getType()).getName());
            }
            columnName = tableName + "_" + primaryKeyName;
        } else {
            columnName = convertInDbString(field.getName());
        }
        columnName = columnName.toUpperCase();
        return columnName;
    }

    public static String fromClassToTableName(Class<? extends Entity> entityClass) {
        return convertInDbString(entityClass.getSimpleName()).toUpperCase();
    }

    /**
     * Returns the first field marked PrimaryKey in getFields order, or null if there is none.
     */
    public static Field extractPrimaryKeyField(Class<? extends Entity> entityClass) {
        Field[] fieldList = DatabaseUtil.getFields(entityClass);
        for (int i = 0; i < fieldList.length; i++) {
            Field field = fieldList[i];
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    public static String convertInDbString(String dataToConvert) {
        return dataToConvert.replaceAll("(.)(\\p{Upper})", "$1_$2").toUpperCase();
    }

    public static String fromPropertyToColumnName(String property) {
        return convertInDbString(property).toUpperCase();
    }

    public abstract Object build();
}
