package it.miteto.games.memory;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.miteto.R;
import miteto.core.AppPreferences;

/**
 * Shown when every pair of a level is up: the level just finished and its time. The best time per
 * level is kept in AppPreferences; the button opens the next level.
 */
public class LevelCompleteDialog extends MaterialAlertDialogBuilder {

    /**
     * level is the next level, already raised by the caller; the finished one is level - 1.
     */
    public LevelCompleteDialog(MemoryGameActivity activity, long elapsedMillis, int level) {
        super(activity);
        // One key per finished level. For example, level 4 stores under MEMORY_BEST_TIME_3.
        String bestTimeKey = "MEMORY_BEST_TIME_" + (level - 1);
        long bestTime = AppPreferences.getInstance().getLong(bestTimeKey, 0L);
        // 0 means no time stored yet, so the first finish always saves. After that, only a faster
        // time replaces it.
        if (bestTime == 0L || elapsedMillis < bestTime) {
            AppPreferences.getInstance().saveOrUpdate(bestTimeKey, elapsedMillis);
        }
        setTitle(activity.getString(R.string.livello) + " " + (level - 1));
        setMessage(MemoryUtils.formatMillisecondsToTime(elapsedMillis));
        setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startNewGame(false));
        // Not cancelable, so the only way on is OK, which starts the next game.
        setCancelable(false);
    }
}
