package app.helpers;

import android.os.Bundle;

import quaderix.databasemodule.dao.GenericDao;

import model.Entity2;

/**
 * Passes an entity between screens by class name and id, then reloads it.
 */
public class EntityHolder{

    public Entity2 entity;

    public EntityHolder( Entity2 entity) {
        this.entity = entity;
    }


    public static EntityHolder fromBundle(Bundle args) {
        String entityClassName = args.getString("entityClassName");
        // A missing id yields 0, which is then looked up.
        int entityId = args.getInt("entityId");
        Entity2 entity=EntityHolder.loadEntity(entityId,entityClassName);
        return new EntityHolder(entity);
    }

    public static Entity2 loadEntity(int id,String className) {
            try {
                // Needs the binary name; getCanonicalName differs for nested classes, so loading
                // them fails.
                Class clazz = Class.forName(className);
                return (Entity2) GenericDao.getInstance().get(id,clazz);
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
