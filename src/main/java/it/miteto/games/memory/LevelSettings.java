/*
 * Immutable board size for one memory level: the column count and the total number of cells.
 */
package it.miteto.games.memory;

public class LevelSettings {
    public final int columns;
    public final int cellCount;

    public LevelSettings(int columns, int cellCount) {
        this.columns = columns;
        this.cellCount = cellCount;
    }
}
