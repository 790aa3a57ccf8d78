/*
 * Lazily created single instance for reading the location history table. Queries order by id
 * descending, so the highest id counts as the most recent entry. getLastLocation takes one row,
 * and hasCronologia checks how many rows exist.
 */
package it.miteto.database.dao;

import quaderix.databasemodule.dao.GenericDao;
import quaderix.databasemodule.sqlcreator.OrderByEnum;
import quaderix.databasemodule.sqlcreator.SelectCreatorBuilder;

import it.miteto.database.entities.LocationHistoryEntity;

import java.util.List;

public class LocationHistoryDao extends GenericDao<LocationHistoryEntity, Integer> {
    private static LocationHistoryDao instance;

    private LocationHistoryDao() {
    }

    public static LocationHistoryDao getInstance() {
        if (instance == null) {
            instance = new LocationHistoryDao();
        }
        return instance;
    }

    public List<LocationHistoryEntity> getAllOrdered() {
        return getAll(LocationHistoryEntity.class, new SelectCreatorBuilder().setEntityClass(LocationHistoryEntity.class).addOrderBy("id", OrderByEnum.DESC).build());
    }

    /**
     * Limited to one row ordered by id descending; returns null when the table is empty or the
     * query gives null.
     */
    public LocationHistoryEntity getLastLocation() {
        List<LocationHistoryEntity> allLocations = getAll(LocationHistoryEntity.class,
                new SelectCreatorBuilder()
                        .setEntityClass(LocationHistoryEntity.class)
                        .addOrderBy("id", OrderByEnum.DESC)
                        .setLimit(1)
                        .build()
        );
        if (allLocations != null && !allLocations.isEmpty()) {
            return allLocations.get(0);
        }
        return null;
    }

    /**
     * True only with at least two stored locations; a single entry counts as no history.
     */
    public boolean hasCronologia() {
        List<LocationHistoryEntity> all = getAll(LocationHistoryEntity.class);
        return all != null && all.size() > 1;
    }
}
