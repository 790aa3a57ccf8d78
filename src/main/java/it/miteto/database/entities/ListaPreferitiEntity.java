/*
 * Database row for a named favourites list with an auto-increment id; the row counts as loaded
 * once its name is set.
 */
package it.miteto.database.entities;

import quaderix.databasemodule.annotations.AutoIncrement;
import quaderix.databasemodule.annotations.PrimaryKey;
import quaderix.databasemodule.entity.Entity;

public class ListaPreferitiEntity extends Entity {
    @PrimaryKey
    @AutoIncrement
    public Integer id;

    public String nome;

    @Override
    public boolean isLoaded() {
        return nome != null;
    }
}
