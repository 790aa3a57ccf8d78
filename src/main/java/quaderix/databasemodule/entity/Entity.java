/*
 * Base class for persisted records, where each persistence method passes this object to the shared
 * GenericDao instance. load looks up the primary-key property name in the cached entity info,
 * reads that public field by reflection, and fills this object from the stored row with that key.
 */
package quaderix.databasemodule.entity;

import quaderix.databasemodule.cache.AurumDbCache;
import quaderix.databasemodule.cache.EntityInfo;
import quaderix.databasemodule.dao.GenericDao;

import app.util.Logger;

public abstract class Entity {
    public boolean exist() {
        return GenericDao.getInstance().exist(this);
    }

    public abstract boolean isLoaded();

    public void load() {
        try {
            EntityInfo entityInfo = AurumDbCache.getInstance().get(this.getClass(), true);
            Object entityId = this.getClass().getField(entityInfo.pkPropertyName).get(this);
            GenericDao.getInstance().load(entityId, this);
        } catch (Exception e) {
            // Any lookup or load failure is logged and not rethrown, so callers see no exception
            // and the object keeps its previous values.
            Logger.error(this.getClass(), e);
        }
    }

    public void remove() {
        GenericDao.getInstance().delete(this);
    }

    public void save() {
        GenericDao.getInstance().save(this);
    }

    public void saveOrUpdate() {
        GenericDao.getInstance().saveOrUpdate(this);
    }

    public void update() {
        GenericDao.getInstance().update(this);
    }

}
