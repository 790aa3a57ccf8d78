/*
 * Exposes AbstractDao's operations through one raw-typed shared instance, created on the first
 * getInstance call.
 */
package quaderix.databasemodule.dao;

import quaderix.databasemodule.entity.Entity;

public class GenericDao<E extends Entity, PK_TYPE> extends AbstractDao<E, PK_TYPE> {


    private static GenericDao instance;

    protected GenericDao() {
    }

    public static GenericDao getInstance() {
        if (instance == null) {
            instance = new GenericDao();
        }
        return instance;
    }
}
