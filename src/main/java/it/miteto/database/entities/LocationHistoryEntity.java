/*
 * Database row for one saved position in the location history. It exposes its fields through
 * ILocationEntity, so history rows and favourite rows can be handled the same way.
 */
package it.miteto.database.entities;

import quaderix.databasemodule.annotations.AutoIncrement;
import quaderix.databasemodule.annotations.PrimaryKey;
import quaderix.databasemodule.entity.Entity;

import java.util.Date;

import it.miteto.database.ILocationEntity;

public class LocationHistoryEntity extends Entity implements ILocationEntity {

    @AutoIncrement
    @PrimaryKey
    public Integer id;

    public Date date;


    //nome dell'immagine
    public String fileName;

    /**
     * Coordinates are stored as text, matching the TEXT LATITUDE and LONGITUDE columns created by
     * the upgrade steps.
     */
    public String latitude;

    public String longitude;

    public float precision;

    public String title;

    public String note;

    @Override
    public int getId() {
        // Unboxes the Integer id, so calling this on a row whose id is still null throws
        // NullPointerException.
        return id;
    }

    @Override
    public String getTitolo() {
        return title;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public Date getData() {
        return date;
    }

    @Override
    public String getLatitude() {
        return latitude;
    }

    @Override
    public String getLongitude() {
        return longitude;
    }

    @Override
    public boolean isLoaded() {
        // A row counts as loaded once its longitude has been set.
        return longitude!=null;
    }
}
