/*
 * Builds the CREATE TABLE statement for the one entity class set through setEntityClass. Columns
 * follow the order of DatabaseUtil.getFields, each named by fromFieldToColumnName and typed by
 * TypeConvertUtility, with PRIMARY KEY and AUTOINCREMENT added from annotations. Foreign-key
 * constraints and CREATE INDEX statements collect in separate writers and are joined after the
 * columns, the indexes as further statements after a semicolon.
 */
package quaderix.databasemodule.sqlcreator;

import quaderix.databasemodule.annotations.AutoIncrement;
import quaderix.databasemodule.annotations.ForeignKey;
import quaderix.databasemodule.annotations.Index;
import quaderix.databasemodule.annotations.PrimaryKey;
import quaderix.databasemodule.cache.AurumDbCache;
import quaderix.databasemodule.cache.EntityInfo;
import quaderix.databasemodule.entity.Entity;
import quaderix.databasemodule.utility.DatabaseUtil;
import quaderix.databasemodule.utility.TypeConvertUtility;

import app.util2.CodeWriter;

import java.lang.reflect.Field;

public class CreateTableBuilder extends SqlCreatorBuilder {
    private Class<? extends Entity> entityClass;

    @Override
    public String build() {
        final CodeWriter sql = new CodeWriter();
        final CodeWriter foreignKeys = new CodeWriter();
        final CodeWriter indexes = new CodeWriter();
        String tableName = fromClassToTableName(entityClass);
        sql.append("CREATE TABLE");
        sql.append(tableName + "(");
        Field[] fieldList = DatabaseUtil.getFields(entityClass);
        sql.increaseIndent();
        sql.newLine();
        for (int i = 0; i < fieldList.length; i++) {
            Field field = fieldList[i];
            final String columnName = fromFieldToColumnName(field);
            if (field.isAnnotationPresent(ForeignKey.class)) {
                // The referenced class's table and key column become the REFERENCES target, for
                // example FOREIGN KEY(CUSTOMER_ID) REFERENCES CUSTOMER(ID).
                EntityInfo referenceEntityInfo = AurumDbCache.getInstance().get((Class<? extends Entity>) field.getType(), true);
                if (!foreignKeys.isEmpty()) {
                    foreignKeys.append(",");
                    foreignKeys.newLine();
                }
                foreignKeys.append("FOREIGN KEY(");
                foreignKeys.append(columnName);
                foreignKeys.append(") REFERENCES");
                foreignKeys.append(referenceEntityInfo.tableName + "(");
                foreignKeys.append(referenceEntityInfo.pkColumnName + " )");
            }
            sql.append(columnName);
            sql.append(TypeConvertUtility.from(field.getType()).name());
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                sql.append("PRIMARY KEY");
            }
            if (field.isAnnotationPresent(AutoIncrement.class)) {
                sql.append("AUTOINCREMENT");
            }
            if (field.isAnnotationPresent(Index.class)) {
                if (!indexes.isEmpty()) {
                    indexes.newLine();
                }
                Index indexAnnotation = field.getAnnotation(Index.class);
                indexes.append("CREATE INDEX");
                // Each indexed column gets its own statement named INDEX_<table>_<column>, for
                // example INDEX_PERSON_NAME ON PERSON(NAME). Later statements start on a new line.
                indexes.append("INDEX_" + tableName + "_" + columnName + " ON " + tableName + "(" + columnName + ");");
            }
            // A comma follows every column but the last. The last column gets one too once any
            // foreign key has been collected, because the FOREIGN KEY clauses continue the same
            // list. The foreign-key check runs earlier in this same pass, so a final foreign-key
            // column already counts.
            if (i < fieldList.length - 1 || !foreignKeys.isEmpty()) {
                sql.append(",");
                sql.newLine();
            }
        }
        sql.resetIndent();
        if (!foreignKeys.isEmpty()) {
            sql.append(foreignKeys.toString());
        }
        sql.append(")");
        if (!indexes.isEmpty()) {
            sql.append(";");
            sql.newLine();
            sql.append(indexes.toString());
        }
        return sql.toString();
    }

    public CreateTableBuilder setEntityClass(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
        return this;
    }
}
