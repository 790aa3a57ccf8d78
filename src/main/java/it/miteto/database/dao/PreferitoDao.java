/*
 * Lazily created single instance for favorites, queried by id order, by exact coordinates, or by
 * the list each favorite belongs to. A history entry is matched to a favorite by comparing
 * latitude and longitude as quoted text. ListePreferitiDao calls rimuoviPreferitiDellaLista before
 * deleting a list.
 */
package it.miteto.database.dao;

import quaderix.databasemodule.dao.GenericDao;
import quaderix.databasemodule.sqlcreator.OrderByEnum;
import quaderix.databasemodule.sqlcreator.SelectCreatorBuilder;

import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;

import java.util.List;

public class PreferitoDao extends GenericDao<PreferitoEntity, Integer> {
    private static PreferitoDao instance;

    private PreferitoDao() {
    }

    public static PreferitoDao getInstance() {
        if (instance == null) {
            instance = new PreferitoDao();
        }
        return instance;
    }

    public List<PreferitoEntity> getAllOrderedById() {
        return getAll(PreferitoEntity.class,
                new SelectCreatorBuilder().
                        setEntityClass(PreferitoEntity.class).
                        addOrderBy("id", OrderByEnum.DESC).
                        build()
        );
    }

    public boolean hasPreferiti() {
        List<PreferitoEntity> all = getAll(PreferitoEntity.class);
        return all != null && !all.isEmpty();
    }

    public boolean isPreferito(LocationHistoryEntity locationHistoryEntity) {
        return getPreferitoCorrispondente(locationHistoryEntity) != null;
    }

    /**
     * Returns null for a null entry or when no favorite matches; the values are wrapped in single
     * quotes, so they must match the stored text exactly, and at most one row is fetched.
     */
    public PreferitoEntity getPreferitoCorrispondente(LocationHistoryEntity locationHistoryEntity) {
        PreferitoEntity result = null;
        if(locationHistoryEntity==null){
            return null;
        }
        List<PreferitoEntity> preferiti = getAll(PreferitoEntity.class,
                new SelectCreatorBuilder()
                        .setEntityClass(PreferitoEntity.class)
                        .addWhereEqual("latitude", "'" + locationHistoryEntity.latitude + "'")
                        .addWhereEqual("longitude", "'" + locationHistoryEntity.longitude + "'")
                        .setLimit(1)
                        .build()
        );
        if (preferiti != null && !preferiti.isEmpty()) {
            result = preferiti.get(0);
        }
        return result;
    }

    /**
     * Loads every favorite whose list foreign key equals the list's id and removes each one
     * individually; an empty or null result removes nothing.
     */
    public void rimuoviPreferitiDellaLista(ListaPreferitiEntity listaPreferitiEntity) {
        List<PreferitoEntity> preferiti = getAll(PreferitoEntity.class,
                new SelectCreatorBuilder()
                        .setEntityClass(PreferitoEntity.class)
                        .addWhereEqual("PREFERITO_ENTITY_LISTA_PREFERITI_ENTITY_ID", String.valueOf(listaPreferitiEntity.id))
                        .build()
        );
        if (preferiti != null && !preferiti.isEmpty()) {
            for (PreferitoEntity preferito : preferiti) {
                preferito.remove();
            }
        }
    }

    public List<PreferitoEntity> getPreferitiDellaLista(ListaPreferitiEntity listaPreferitiEntity) {
        return getAll(PreferitoEntity.class,
                new SelectCreatorBuilder()
                        .setEntityClass(PreferitoEntity.class)
                        .addWhereEqual("PREFERITO_ENTITY_LISTA_PREFERITI_ENTITY_ID", String.valueOf(listaPreferitiEntity.id))
                        .build()
        );
    }

    /**
     * Counts rows through a count query on the column LISTA_PREFERITI_ENTITY_ID instead of loading
     * the entities.
     */
    public int countPreferitiDellaLista(ListaPreferitiEntity listaPreferitiEntity) {
        return execCountSelect(
                new SelectCreatorBuilder().
                        setEntityClass(PreferitoEntity.class)
                        .setIsCountSelect(true)
                        .addWhereEqual("LISTA_PREFERITI_ENTITY_ID", String.valueOf(listaPreferitiEntity.id))
                        .build()
        );
    }
}
