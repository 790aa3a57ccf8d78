/*
 * Carries an ILocationEntity through a Bundle as its canonical class name and integer id.
 * fromBundle reads both values back and reloads the entity through GenericDao.
 */
package app.helpers;

import android.os.Bundle;

import quaderix.databasemodule.dao.GenericDao;

import it.miteto.database.ILocationEntity;

public class EntityHolder{

    public ILocationEntity entity;

    public EntityHolder( ILocationEntity entity) {
        this.entity = entity;
    }


    /**
     * A missing entityId reads as 0, and a missing class name makes loadEntity fail.
     */
    public static EntityHolder fromBundle(Bundle args) {
        String entityClassName = args.getString("entityClassName");
        int entityId = args.getInt("entityId");
        ILocationEntity entity=EntityHolder.loadEntity(entityId,entityClassName);
        return new EntityHolder(entity);
    }

    /**
     * Any failure is rethrown unchecked, for example an unknown class or a loaded object that is
     * not an ILocationEntity.
     */
    public static ILocationEntity loadEntity(int id,String className) {
            try {
                Class clazz = Class.forName(className);
                return (ILocationEntity) GenericDao.getInstance().get(id,clazz);
            }
            catch (Exception ex){
                throw new RuntimeException(ex);
            }
    }

    public Bundle saveToBundle(Bundle args) {
        args.putString("entityClassName",entity.getClass().getCanonicalName());
        args.putInt("entityId",entity.getId());
        return args;
    }
}
