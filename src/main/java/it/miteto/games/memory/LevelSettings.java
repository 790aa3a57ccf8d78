package it.miteto.games.memory;

/**
 * Board shape: columns per row and total card count.
 */
public class LevelSettings {
    public final int columns;
    public final int count;

    public LevelSettings(int columns, int count) {
        this.columns = columns;
        this.count = count;
    }
}
