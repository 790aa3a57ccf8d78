/*
 * Builds a SELECT over one entity's table, optionally left-joining the tables its foreign-key
 * fields reference. Setters return the builder for chaining and must run before build. build reads
 * the entity info from AurumDbCache, then writes the column list or COUNT(*), FROM and the joins,
 * the AND-joined WHERE filters, and an optional ORDER BY and LIMIT. Every selected column is
 * aliased as <table>_<column>, so same-named columns of joined tables stay distinct in the result.
 */
package quaderix.databasemodule.sqlcreator;

import quaderix.databasemodule.annotations.ForeignKey;
import quaderix.databasemodule.cache.AurumDbCache;
import quaderix.databasemodule.cache.EntityInfo;
import quaderix.databasemodule.entity.Entity;
import quaderix.databasemodule.utility.DatabaseUtil;

import app.util2.CodeWriter;
import app.util2.StringUtils;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class SelectCreatorBuilder extends SqlCreatorBuilder {
    /**
     * Raw SQL conditions, kept in the order they were added and joined with AND. Duplicates are
     * kept.
     */
    private final List<String> whereFilter = new LinkedList<String>();
    private Class<? extends Entity> entityClass;
    private EntityInfo entityInfo;
    private boolean withAllForeignKey = false;
    /**
     * Java field names, not column names, of the foreign keys to join when withAllForeignKey is
     * false.
     */
    private List<String> withForeignKeyProperties = new LinkedList<String>();
    private String orderByProperty;
    private OrderByEnum orderByEnum;
    private boolean isCountSelect = false;
    /**
     * Both writers are fields that build and buildForeignKey append to: buffer holds the statement
     * text and bufferColumns the select list.
     */
    private final CodeWriter buffer = new CodeWriter();
    private final CodeWriter bufferColumns = new CodeWriter();
    /**
     * Null means the statement gets no LIMIT clause.
     */
    private Integer limit;

    @Override
    public String build() {
        entityInfo = AurumDbCache.getInstance().get(entityClass, true);
        buffer.append("SELECT");
        bufferColumns.append(getColumnsWithAlias(entityInfo, entityInfo.tableName));
        if (!isCountSelect) {
            buffer.appendWriter(bufferColumns);
        } else {
            buffer.append("COUNT(*)");
        }
        buffer.newLine();
        buffer.append("FROM");
        buffer.append(entityInfo.tableName + " AS " + entityInfo.tableName);
        if (withAllForeignKey || withForeignKeyProperties.size() > 0) {
            buildForeignKey();
        }
        buildWhereClause();
        if (StringUtils.isNotEmpty(orderByProperty)) {
            // The property is converted to a column name, so createdAt becomes CREATED_AT. It is
            // written without a table qualifier, and orderByEnum supplies ASC or DESC after it.
            String orderByColumn = fromPropertyToColumnName(orderByProperty);
            buffer.append("ORDER BY");
            buffer.append(orderByColumn);
            buffer.append(orderByEnum.name());
        }
        if (limit != null) {
            buffer.newLine();
            buffer.append("LIMIT");
            buffer.append(limit.toString());
        }
        return buffer.toString();
    }

    private void buildForeignKey() {
        Field[] fieldList = DatabaseUtil.getFields(entityClass);
        for (int i = 0; i < fieldList.length; i++) {
            Field field = fieldList[i];
            final String columnName = fromFieldToColumnName(field);
            if (field.isAnnotationPresent(ForeignKey.class)) {
                // A field is joined when all foreign keys were requested or its Java field name
                // was added. The joined table is aliased by its own name.
                if (withAllForeignKey || withForeignKeyProperties.contains(field.getName())) {
                    EntityInfo referenceEntityInfo = AurumDbCache.getInstance().get((Class<? extends Entity>) field.getType(), true);
                    bufferColumns.append(",");
                    bufferColumns.append(getColumnsWithAlias(referenceEntityInfo, referenceEntityInfo.tableName));
                    buffer.newLine();
                    buffer.append("LEFT JOIN");
                    buffer.append(referenceEntityInfo.tableName);
                    buffer.append("AS");
                    buffer.append(referenceEntityInfo.tableName);
                    buffer.newLine();
                    buffer.increaseIndent();
                    buffer.append("ON");
                    // The join matches this table's foreign-key column, such as
                    // INVOICE.CUSTOMER_ID, to the referenced primary key, such as CUSTOMER.ID.
                    buffer.append(entityInfo.tableName + "." + columnName);
                    buffer.append("=");
                    buffer.append(referenceEntityInfo.tableName + "." + referenceEntityInfo.pkColumnName);
                    buffer.resetIndent();
                }
            }
        }
    }

    private void buildWhereClause() {
        if (whereFilter != null && !whereFilter.isEmpty()) {
            buffer.newLine();
            buffer.append("WHERE");
            int counter = 0;
            for (String where : whereFilter) {
                buffer.newLine();
                // The first condition follows WHERE directly and each later one is prefixed with
                // AND, so filters combine with OR only when a single filter string contains it.
                if (counter > 0) {
                    buffer.append("AND");
                }
                buffer.append(where);
                counter++;
            }
        }
    }

    private String getColumnsWithAlias(EntityInfo entityInfo, String tableAlias) {
        CodeWriter columnsWithAlias = new CodeWriter();
        // For a table PERSON with columns ID and NAME this yields PERSON.ID AS PERSON_ID,
        // PERSON.NAME AS PERSON_NAME, with no comma after the last column.
        for (int i = 0; i < entityInfo.columnNames.length; i++) {
            String columnName = entityInfo.columnNames[i];
            columnsWithAlias.append(tableAlias + "." + columnName);
            columnsWithAlias.append("AS");
            columnsWithAlias.append(tableAlias + "_" + columnName);
            if (i < entityInfo.columnNames.length - 1) {
                columnsWithAlias.append(",");
            }
        }
        return columnsWithAlias.toString();
    }

    public SelectCreatorBuilder addForeignKeyProperty(String foreignKeyName) {
        withForeignKeyProperties.add(foreignKeyName);
        return this;
    }

    public SelectCreatorBuilder addOrderBy(String orderByProperty, OrderByEnum orderByEnum) {
        this.orderByProperty = orderByProperty;
        this.orderByEnum = orderByEnum;
        return this;
    }

    public SelectCreatorBuilder addWhereEqual(String property, String value) {
        // Both parts go in verbatim. The property is not converted to a column name, and a text
        // value needs its own quotes, as in addWhereEqual("NAME", "'Ann'").
        String whereClause = property + " = " + value;
        whereFilter.add(whereClause);
        return this;

    }

    public SelectCreatorBuilder addWhereFilter(String whereClause) {
        whereFilter.add(whereClause);
        return this;
    }

    public SelectCreatorBuilder setEntityClass(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
        return this;
    }

    public SelectCreatorBuilder setIsCountSelect(boolean isCountSelect) {
        this.isCountSelect = isCountSelect;
        return this;
    }

    public SelectCreatorBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public SelectCreatorBuilder setWhereFilter(List<String> whereFilters) {
        // The given filters are added to the ones already present, not swapped in for them.
        this.whereFilter.addAll(whereFilters);
        return this;
    }

    public SelectCreatorBuilder setWithAllForeignKey(boolean withAllForeignKey) {
        this.withAllForeignKey = withAllForeignKey;
        return this;
    }
}
