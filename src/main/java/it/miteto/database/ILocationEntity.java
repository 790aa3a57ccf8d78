/*
 * Read access to a stored location's coordinates, identifier, title, note and date.
 */
package it.miteto.database;

import java.util.Date;

public interface ILocationEntity {

    String getLatitude();

    String getLongitude();

    int getId();

    String getTitolo();

    String getNote();

    Date getData();

}
