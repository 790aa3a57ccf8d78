/*
 * Covers the screen for placing a position by hand. Opened from the saved-position screen, it
 * moves the existing row. Opened from the GPS screen's no-fix dialog, it creates a new row. Its
 * save button takes no taps until the map is ready. Tests build the started intent with open,
 * reach the map through getMapAsync and read rows back through LocationHistoryDao.
 */
package it.miteto;

import static it.miteto.LocTestSupport.fix;
import static it.miteto.LocTestSupport.gps;
import static it.miteto.LocTestSupport.idle;
import static it.miteto.LocTestSupport.reset;
import static it.miteto.LocTestSupport.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;

@RunWith(RobolectricTestRunner.class)
public class ManualPositionTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Asserts the intent targets the manual screen before building it, then advances the main
     * looper by one second.
     */
    private static SetPositionManuallyActivity open(Intent intent) {
        assertEquals(SetPositionManuallyActivity.class.getName(), intent.getComponent().getClassName());
        SetPositionManuallyActivity activity = Robolectric.buildActivity(SetPositionManuallyActivity.class, intent).setup().get();
        idle(1);
        return activity;
    }

    @Test
    public void draggingTheMarkerAndSavingInEditModeMovesTheCurrentRow() {
        saved("45.1", "7.6");
        PosizioneMemorizzataActivity savedScreen = Robolectric.buildActivity(PosizioneMemorizzataActivity.class).setup().get();
        savedScreen.findViewById(R.id.modifica_posizione).performClick();
        SetPositionManuallyActivity manual = open(shadowOf(savedScreen).getNextStartedActivity());

        // A one-element array lets the lambda hand the map out; it is filled only once the looper
        // idles.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) manual.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle(1);
        // Drags the private centerMarker, read by reflection, to 45.2, 7.7, as a user drag would.
        map[0].dragMarker(ReflectionHelpers.getField(manual, "centerMarker"), new LatLng(45.2, 7.7));
        manual.findViewById(R.id.save_button).performClick();

        List<LocationHistoryEntity> rows = LocationHistoryDao.getInstance().getAll(LocationHistoryEntity.class);
        // A single row after saving shows that edit mode updated the existing row and added none.
        assertEquals(1, rows.size());
        assertEquals("45.2", rows.get(0).latitude);
        assertEquals("7.7", rows.get(0).longitude);
    }

    @Test
    public void saveTakesNoTapUntilTheMapIsReady() {
        Intent intent = new Intent(LocTestSupport.app(), SetPositionManuallyActivity.class)
                .putExtra("latitudine", 45.3).putExtra("longitudine", 7.8);
        // The activity is only created and is checked before any idle, so the map is not ready yet
        // and the button must refuse taps.
        SetPositionManuallyActivity manual = Robolectric.buildActivity(SetPositionManuallyActivity.class, intent).create().get();
        assertFalse(manual.findViewById(R.id.save_button).isClickable());
        idle(1);
        assertTrue(manual.findViewById(R.id.save_button).isClickable());
    }

    @Test
    public void savingFromTheNoFixDialogMakesANewRowAndOpensTheSavedScreen() {
        UpdatePositionActivity acquiring = Robolectric.buildActivity(UpdatePositionActivity.class).setup().get();
        // An 80 m fix does not count as a good fix, and 120 idle seconds run acquisition out into
        // the no-fix dialog.
        fix(45.3, 7.8, 80);
        idle(120);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        SetPositionManuallyActivity manual = open(shadowOf(acquiring).getNextStartedActivity());

        // Saving without moving the marker is expected to store the coarse fix, 45.3 and 7.8, as a
        // new last row.
        manual.findViewById(R.id.save_button).performClick();

        LocationHistoryEntity row = LocationHistoryDao.getInstance().getLastLocation();
        assertEquals("45.3", row.latitude);
        assertEquals("7.8", row.longitude);
        assertEquals(PosizioneMemorizzataActivity.class.getName(),
                shadowOf(manual).getNextStartedActivity().getComponent().getClassName());
    }
}
