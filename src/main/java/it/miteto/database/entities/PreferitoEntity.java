/*
 * Database row for one favourite position. It is linked by foreign key to the ListaPreferitiEntity
 * list it belongs to and, like a history row, is exposed through ILocationEntity.
 */
package it.miteto.database.entities;

import quaderix.databasemodule.annotations.AutoIncrement;
import quaderix.databasemodule.annotations.ForeignKey;
import quaderix.databasemodule.annotations.PrimaryKey;
import quaderix.databasemodule.entity.Entity;

import java.util.Date;

import it.miteto.database.ILocationEntity;

public class PreferitoEntity extends Entity implements ILocationEntity {
    @PrimaryKey
    @AutoIncrement
    public Integer id;

    public String latitude;

    public String longitude;

    public float precision;

    public String title;

    public String note;

    //nome dell'immagine
    public String fileName;

    /**
     * Ties this favourite to its parent list row.
     */
    @ForeignKey
    public ListaPreferitiEntity listaPreferitiEntity;

    @Override
    public int getId() {
        // Unboxes the Integer id, so a row whose id is still null throws NullPointerException
        // here.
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
        // Favourites carry no date, so this always returns null and ILocationEntity callers must
        // allow for that.
        return null;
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
        return longitude!=null;
    }
}
