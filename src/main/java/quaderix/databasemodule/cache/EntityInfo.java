package quaderix.databasemodule.cache;

/**
 * rappresenta le informazioni raccolte di una entity, già presenti in cache.
 */

public class EntityInfo {
    //----------------------------------------------------------------------------------------------
    public String tableName;
    /**
     * Same order as the entity's fields.
     */
    public String[] columnNames;
    public String pkColumnName;
    public String pkPropertyName;
    //----------------------------------------------------------------------------------------------
}
