/*
 * Keeps reflected table metadata for entity classes in a process-wide singleton. extract reads the
 * table name, column names and primary key through SqlCreatorBuilder and DatabaseUtil. get returns
 * a cached result or builds one on demand through put. put stores a fresh extraction unless one
 * already exists and overwriting was not requested. The cache holds at most four classes and
 * evicts the earliest inserted.
 */
package quaderix.databasemodule.cache;

import quaderix.databasemodule.annotations.PrimaryKey;
import quaderix.databasemodule.entity.Entity;
import quaderix.databasemodule.sqlcreator.SqlCreatorBuilder;
import quaderix.databasemodule.utility.DatabaseUtil;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * classe utilizzata al fine di ottenere delle informazioni su una definita entity.
 */

public class AurumDbCache {
    //----------------------------------------------------------------------------------------------
    private static AurumDbCache instance;
    /**
     * Keyed by canonical class name; see Cache for the size limit.
     */
    private final Cache cache = new Cache();
    //----------------------------------------------------------------------------------------------
    private AurumDbCache() {
    }
    //----------------------------------------------------------------------------------------------
    private EntityInfo extract(Class<? extends Entity> entityClass) {
        EntityInfo entityInfo = new EntityInfo();
        entityInfo.tableName = SqlCreatorBuilder.fromClassToTableName(entityClass);
        //----
        Field[] fields = DatabaseUtil.getFields(entityClass);
        // Column names keep the order of the fields returned by DatabaseUtil.
        entityInfo.columnNames = new String[fields.length];
        //----
        for(int i=0; i<fields.length; i++) {
            Field field = fields[i];
            entityInfo.columnNames[i] = SqlCreatorBuilder.fromFieldToColumnName(field);
            //----
            if(field.isAnnotationPresent(PrimaryKey.class)) {
                // If several fields carry PrimaryKey, the last one wins; if none does, both pk
                // fields stay null.
                entityInfo.pkColumnName = entityInfo.columnNames[i];
                entityInfo.pkPropertyName = field.getName();
            }
        }
        //----
        return entityInfo;
    }
    //----------------------------------------------------------------------------------------------
    public static AurumDbCache getInstance() {
        // Created lazily on the first call and reused afterwards.
        if(instance == null) {
            instance = new AurumDbCache();
        }
        //----
        return instance;
    }
    //----------------------------------------------------------------------------------------------
    public EntityInfo get(Class<? extends Entity> entityClass, boolean initIfNotFound) {
        String key = entityClass.getCanonicalName();
        if(cache.containsKey(key)) {
            return cache.get(key);
        }
        //----
        if(!initIfNotFound) {
            // With initIfNotFound false, a miss returns null instead of reflecting on the class.
            return null;
        }
        //----
        return put(entityClass, false);
    }
    //----------------------------------------------------------------------------------------------
    public EntityInfo put(Class<? extends Entity> entityClass, boolean overwriteIfExists) {
        String key = entityClass.getCanonicalName();
        // A cached entry is reused unless overwriteIfExists is true; in that case the class is
        // extracted again and the new entry replaces it.
        if(cache.containsKey(key) && !overwriteIfExists) {
            return cache.get(key);
        }
        //----
        EntityInfo entityInfo = extract(entityClass);
        cache.put(key, entityInfo);
        //----
        return entityInfo;
    }
    //----------------------------------------------------------------------------------------------
    private class Cache extends LinkedHashMap<String, EntityInfo> {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, EntityInfo> eldest) {
            // An insertion-ordered map trimmed after each put: when a fifth class is added, size 5
            // exceeds 4 and the first-inserted entry is dropped. Reads through get do not change
            // that order.
            return this.size() > 4;
        }
    }
    //----------------------------------------------------------------------------------------------
}
