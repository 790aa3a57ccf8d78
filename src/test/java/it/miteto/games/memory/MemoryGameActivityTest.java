/*
 * Robolectric tests for the memory game, which drive taps and advance the main looper's clock with
 * ShadowLooper.idleMainLooper. The level comes from the "MEMORY_LEVEL" preference, set to 1 before
 * each test. The level-1 best time is removed beforehand. play() opens the game and advances the
 * clock five seconds, past the countdown. Cells are read as grid children. A cell counts as face
 * down when its drawable was created from white_cube. partnerOf finds the other cell holding an
 * equal adapter item.
 */
package it.miteto.games.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import it.miteto.R;
import miteto.core.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameActivityTest {
    private MemoryGameActivity game;
    private GridView grid;

    @Before
    public void firstLevel() {
        AppPreferences.getInstance().saveOrUpdate("MEMORY_LEVEL", 1);
        // With the stored best time gone, the value read after a completed level can only come
        // from the current run, since getLong falls back to 0.
        AppPreferences.getInstance().remove("MEMORY_BEST_TIME_1");
    }

    /** Opens the game and waits out the five-second countdown. */
    private void play() {
        game = Robolectric.buildActivity(MemoryGameActivity.class).setup().get();
        grid = game.findViewById(R.id.grid_view);
        // Advancing the paused main looper by five seconds runs every delayed task due in that
        // span, which ends the countdown.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    private ImageView cell(int i) {
        // Child i is taken as the cell for adapter position i.
        return (ImageView) grid.getChildAt(i);
    }

    private boolean faceDown(int i) {
        // The check compares the resource id the current drawable was created from, not the
        // drawable object.
        return shadowOf(cell(i).getDrawable()).getCreatedFromResId() == R.drawable.white_cube;
    }

    private int partnerOf(int i) {
        ListAdapter adapter = grid.getAdapter();
        // This is a linear scan for another position holding an equal item. If none is found, the
        // AssertionError fails the test.
        for (int j = 0; j < adapter.getCount(); j++)
            if (j != i && adapter.getItem(j).equals(adapter.getItem(i))) return j;
        throw new AssertionError("no pair for " + i);
    }

    @Test
    public void aLevelDealsItsPairs() {
        AppPreferences.getInstance().saveOrUpdate("MEMORY_LEVEL", 3);
        play();
        ListAdapter adapter = grid.getAdapter();
        // Level 3 deals 20 cards, which the next checks expect to be 10 distinct items, each
        // appearing exactly twice, all face down.
        assertEquals(20, adapter.getCount());
        Map<Object, Integer> copies = new HashMap<>();
        // merge adds 1 to the count kept for each item, starting at 1 on its first sighting.
        for (int i = 0; i < adapter.getCount(); i++) copies.merge(adapter.getItem(i), 1, Integer::sum);
        assertEquals(10, copies.size());
        for (int n : copies.values()) assertEquals(2, n);
        for (int i = 0; i < adapter.getCount(); i++) assertEquals(true, faceDown(i));
    }

    @Test
    public void aPairStaysUpAndAMissTurnsBack() {
        play();
        // The second card is chosen to be a non-match. If cell 1 is cell 0's partner, cell 2 is
        // used; otherwise cell 1.
        int miss = partnerOf(0) == 1 ? 2 : 1;
        cell(0).performClick();
        cell(miss).performClick();
        assertFalse(faceDown(0));
        // One second after a mismatch, both cards are face down again. Just before that second
        // passes, the first card is still face up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(true, faceDown(0));
        assertEquals(true, faceDown(miss));

        cell(0).performClick();
        cell(partnerOf(0)).performClick();
        // A matching pair is still face up after the same one-second wait that turns a miss back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(faceDown(0));
        assertFalse(faceDown(partnerOf(0)));
    }

    @Test
    public void allPairsUpCompleteTheLevelAndKeepTheTime() {
        play();
        // The seven seconds waited here, on top of the countdown, let the recorded time reach the
        // 6000 ms bound asserted below.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells already face up were turned earlier in this loop as the partner of a lower
            // index, so they are skipped.
            if (!faceDown(i)) continue;
            cell(i).performClick();
            cell(partnerOf(i)).performClick();
        }

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        long time = AppPreferences.getInstance().getLong("MEMORY_BEST_TIME_1", 0);
        assertTrue(time >= 6000);
        // The dialog message must be exactly the stored best time, formatted by MemoryUtils.
        assertEquals(MemoryUtils.formatMillisecondsToTime(time),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Completing level 1 stores level 2 as the next one.
        assertEquals(2, AppPreferences.getInstance().getInt("MEMORY_LEVEL", 0));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The positive button starts the next level. After its five-second countdown, the "to
        // find" label shows 16, the count the test expects for level 2.
        assertEquals("16", ((TextView) game.findViewById(R.id.label_value_da_trovare)).getText().toString());
    }

    private String label(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void aPairPickedDuringTheCountdownIsNotCounted() {
        game = Robolectric.buildActivity(MemoryGameActivity.class).setup().get();
        grid = game.findViewById(R.id.grid_view);
        // The pair is picked two seconds into the countdown, while it is still running.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        cell(0).performClick();
        cell(partnerOf(0)).performClick();

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Once the countdown ends, the "to find" label still equals the full card count, so no
        // pair was counted.
        assertEquals("" + grid.getAdapter().getCount(), label(R.id.label_value_da_trovare));
    }

    @Test
    public void theTimerGoesOnAfterThePlayerComesBack() {
        ActivityController<MemoryGameActivity> controller = Robolectric.buildActivity(MemoryGameActivity.class).setup();
        game = controller.get();
        // Eight seconds are five of countdown plus three of play, so the timer is running when the
        // activity is paused and stopped.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        controller.pause().stop();
        controller.restart().resume();

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String before = label(R.id.label_value_timer);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two readings taken two seconds apart after restart and resume must differ, which shows
        // the timer kept counting.
        assertFalse(before.equals(label(R.id.label_value_timer)));
    }

    @Test
    public void theNextLevelStartedAtOnceTimesOnlyItsOwnPlay() {
        play();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (!faceDown(i)) continue;
            cell(i).performClick();
            cell(partnerOf(i)).performClick();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // five seconds of countdown, then at most three of play
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        // The next level is started straight from the dialog. Its timer, compared as text with the
        // formatted 3000 ms, must not carry over the previous level's time.
        assertTrue(label(R.id.label_value_timer).compareTo(MemoryUtils.formatMillisecondsToTime(3000)) <= 0);
    }

    @Test
    public void backDuringTheCountdownStartsNoRound() {
        ActivityController<MemoryGameActivity> controller = Robolectric.buildActivity(MemoryGameActivity.class).setup();
        game = controller.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Back is pressed two seconds into the countdown, and then the activity is destroyed.
        game.onBackPressed();
        controller.pause().stop().destroy();

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Advancing past the end of the countdown must leave the timer label invisible, so no
        // round started.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.label_value_timer).getVisibility());
    }
}
