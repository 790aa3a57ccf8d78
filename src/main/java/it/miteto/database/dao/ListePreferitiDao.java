/*
 * Lazily created single instance giving access to favorites lists, newest first by id. Deleting a
 * list first removes every favorite that belongs to it through PreferitoDao, then removes the list
 * entity.
 */
package it.miteto.database.dao;

import quaderix.databasemodule.dao.GenericDao;
import quaderix.databasemodule.sqlcreator.OrderByEnum;
import quaderix.databasemodule.sqlcreator.SelectCreatorBuilder;

import it.miteto.database.entities.ListaPreferitiEntity;

import java.util.List;

public class ListePreferitiDao extends GenericDao<ListaPreferitiEntity, Integer> {
    private static ListePreferitiDao instance;

    private ListePreferitiDao() {
    }

    /**
     * Creates the instance on first call with no synchronization, so first use is expected from
     * one thread.
     */
    public static ListePreferitiDao getInstance() {
        if (instance == null) {
            instance = new ListePreferitiDao();
        }
        return instance;
    }

    public List<ListaPreferitiEntity> getAllOrderedById() {
        return getAll(ListaPreferitiEntity.class,
                new SelectCreatorBuilder().
                        setEntityClass(ListaPreferitiEntity.class).
                        addOrderBy("id", OrderByEnum.DESC).
                        build()
        );
    }

    @Override
    public void delete(ListaPreferitiEntity entity) {
        // Favorites are removed before the list so none remain pointing at a list that no longer
        // exists.
        PreferitoDao.getInstance().rimuoviPreferitiDellaLista(entity);
        entity.remove();
    }
}
