/*
 * Maps a memory game level to its board size. Sizes are stored as "columns x rows" strings and
 * turned into LevelSettings on request.
 */
package it.miteto.games.memory;

import android.util.SparseArray;

public class MemoryLevelSettings {

    private final SparseArray<String> levelMatrix = new SparseArray<>();

    public MemoryLevelSettings() {
        levelMatrix.put(1, "4x4");
        levelMatrix.put(2, "4x4");
        levelMatrix.put(3, "4x5");
        levelMatrix.put(4, "4x5");
        levelMatrix.put(5, "4x5");
        levelMatrix.put(6, "5x6");
        levelMatrix.put(7, "5x6");
        levelMatrix.put(8, "5x6");
        levelMatrix.put(9, "6x6");
        levelMatrix.put(10, "6x6");
        levelMatrix.put(11, "6x6");
        levelMatrix.put(12, "6x6");
        levelMatrix.put(13, "6x7");
    }

    public LevelSettings getLevelSettings(int level) {
        // Levels past the table reuse the last entry. The level must be at least 1, because
        // SparseArray returns null for a missing key and split then throws.
        if (level > 13) {
            level = 13;
        }

        String valore = levelMatrix.get(level);

        int col = Integer.valueOf(valore.split("x")[0]);
        int row = Integer.valueOf(valore.split("x")[1]);

        // Level 6 reads "5x6", giving 5 columns and 30 cells.
        return new LevelSettings(col, row * col);
    }
}
