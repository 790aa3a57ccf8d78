package it.miteto.database;

/**
 * Coordinates are exposed as strings.
 */
public interface ILocationEntity {

    String getLatitude();

    String getLongitude();

    int getId();

}
