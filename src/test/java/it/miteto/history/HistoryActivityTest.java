/*
 * Robolectric tests for the history list, its delete and history-off actions, and the position
 * detail screen. setUp empties the tables and photo folder through SavedPositions and turns the
 * "ENABLE_CRONOLOGIA" preference on. openHistory builds the activity and idles the main looper, so
 * the list has loaded. Rows are built straight from the adapter. confirm presses the positive
 * button of the latest dialog, then idles so the action completes.
 */
package it.miteto.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import it.miteto.R;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;
import miteto.core.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SavedPositions.clear(app);
        // History is switched on in preferences before each test.
        AppPreferences.getInstance().saveOrUpdate("ENABLE_CRONOLOGIA", true);
    }

    private HistoryActivity openHistory() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Idling runs work queued on the main looper during setup, so the list and markers are in
        // place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(HistoryActivity activity, int position) {
        ListView list = activity.findViewById(R.id.history_fragment);
        // Each row is built from the adapter with no view to reuse, independent of what the
        // ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the confirmed action finish before the caller checks its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedPositionsAreListedNewestFirstWithOneMarkerEach() {
        SavedPositions.save("first", 45.1, 9.1);
        SavedPositions.save("second", 45.2, 9.2);
        SavedPositions.save("third", 45.3, 9.3);

        HistoryActivity activity = openHistory();

        ListView list = activity.findViewById(R.id.history_fragment);
        assertEquals(3, list.getAdapter().getCount());
        View newest = row(activity, 0);
        assertEquals("third", title(newest));
        // The "last position" badge is visible on the newest row only, and gone on the oldest.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ultima_posizione).getVisibility());
        View oldest = row(activity, 2);
        assertEquals("first", title(oldest));
        assertEquals(View.GONE, oldest.findViewById(R.id.ultima_posizione).getVisibility());
        List<?> markers = ReflectionHelpers.getField(activity, "markers");
        // The private markers list is read by reflection and must hold one entry per saved
        // position, 3 here.
        assertEquals(3, markers.size());
    }

    @Test
    public void aRecycledRowShowsItsOwnMarkerAndStar() {
        SavedPositions.save("older", 45.1, 9.1);
        LocationHistoryEntity newest = SavedPositions.save("newest", 45.2, 9.2);
        PreferitoEntity favourite = new PreferitoEntity();
        // The favourite copies the newest position's coordinates and is saved without a list.
        favourite.latitude = newest.latitude;
        favourite.longitude = newest.longitude;
        favourite.save();
        HistoryActivity activity = openHistory();
        ListView list = activity.findViewById(R.id.history_fragment);

        View recycled = list.getAdapter().getView(1, null, list);
        // The view built for row 1 is reused for row 0, and row 0's marker must then be visible.
        list.getAdapter().getView(0, recycled, list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.ultima_posizione).getVisibility());

        list.getAdapter().getView(1, recycled, list);
        ImageView star = recycled.findViewById(R.id.preferito_star);
        // Bound back to row 1, the same view must show the empty-star drawable. The older position
        // is not a favourite, so no state from row 0 is left over.
        assertEquals(R.drawable.ic_baseline_star_border_24, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void confirmedDeleteRemovesTheRowAndThePhotosOfThePosition() throws Exception {
        SavedPositions.save("kept", 45.1, 9.1);
        LocationHistoryEntity deleted = SavedPositions.save("deleted", 45.2, 9.2);
        File photo = SavedPositions.addPhoto(app, deleted);
        HistoryActivity activity = openHistory();

        // Row 0 is the newest position, here the one with a photo.
        row(activity, 0).findViewById(R.id.elimina).performClick();
        confirm();

        ListView list = activity.findViewById(R.id.history_fragment);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("kept", title(row(activity, 0)));
        assertEquals(1, LocationHistoryDao.getInstance().getAllOrdered().size());
        // Only the kept row remains, both in the adapter and in the database, and the deleted
        // position's photo file is gone from disk.
        assertFalse(photo.exists());
    }

    @Test
    public void turningHistoryOffKeepsOnlyTheNewestPosition() {
        SavedPositions.save("old", 45.1, 9.1);
        SavedPositions.save("newest", 45.2, 9.2);
        HistoryActivity activity = openHistory();

        // The history menu item asks for confirmation before it takes effect.
        shadowOf(activity).clickMenuItem(R.id.cronologia);
        confirm();

        List<LocationHistoryEntity> left = LocationHistoryDao.getInstance().getAllOrdered();
        assertEquals(1, left.size());
        assertEquals("newest", left.get(0).title);
        // After confirming, only the newest position is left and the preference is stored as
        // false. The default of true makes a missing value fail the check.
        assertFalse(AppPreferences.getInstance().getBoolean("ENABLE_CRONOLOGIA", true));
    }

    @Test
    public void aTitleTypedInTheDetailIsStored() {
        // The position is saved with no title, so the title stored later can only come from the
        // detail screen.
        LocationHistoryEntity entity = SavedPositions.save(null, 45.1, 9.1);
        HistoryActivity history = openHistory();
        row(history, 0).findViewById(R.id.apri).performClick();
        // The Intent the history screen started is reused to open the detail activity.
        Intent detail = shadowOf(history).getNextStartedActivity();

        ActivityController<ViewPositionActivity> controller = Robolectric.buildActivity(ViewPositionActivity.class, detail).setup();
        ViewPositionActivity activity = controller.get();
        TextInputLayout title = activity.findViewById(R.id.title);
        title.getEditText().setText("  Via Roma  ");
        // Pausing the detail screen is what is expected to store the typed title.
        controller.pause();

        LocationHistoryEntity stored = LocationHistoryDao.getInstance().get(entity.id, LocationHistoryEntity.class);
        // The stored title is the text typed with its leading and trailing spaces removed.
        assertEquals("Via Roma", stored.title);
    }
}
