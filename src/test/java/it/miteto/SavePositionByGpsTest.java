/*
 * Follows how the current position is saved by GPS. The main screen's memorizzaPosizione opens the
 * acquiring screen, good fixes become a history row, and the saved-position screen then centres
 * its map on that row. With GPS off, the user is first sent to location settings. A timeout
 * without a good fix offers placing the position by hand. Two more tests check that pausing the
 * saved screen writes the typed name and notes to the last row and keeps ones already stored.
 * setUp runs LocTestSupport.reset, and time moves only through idle and fix.
 */
package it.miteto;

import static it.miteto.LocTestSupport.fix;
import static it.miteto.LocTestSupport.gps;
import static it.miteto.LocTestSupport.idle;
import static it.miteto.LocTestSupport.reset;
import static it.miteto.LocTestSupport.mainScreen;
import static it.miteto.LocTestSupport.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.newlook.NewLookMainActivity;
import it.miteto.newlook.NewLookUpdatePositionActivity;

@RunWith(RobolectricTestRunner.class)
public class SavePositionByGpsTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void savingFromTheMainScreenStoresAGoodFixAndTheSavedScreenShowsIt() {
        NewLookMainActivity main = mainScreen();
        main.memorizzaPosizione(null);
        idle(1);
        Intent acquiringIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLookUpdatePositionActivity.class.getName(), acquiringIntent.getComponent().getClassName());
        // The activity is built as NewLookUpdatePositionActivity and held as its supertype
        // UpdatePositionActivity.
        UpdatePositionActivity acquiring = Robolectric.buildActivity(NewLookUpdatePositionActivity.class, acquiringIntent).setup().get();
        // Four identical 5 m fixes arrive, each after two seconds of looper time, and the latitude
        // view must show 45.0703.
        for (int i = 0; i < 4; i++)
            fix(45.0703, 7.6869, 5);
        assertEquals("45.0703", ((TextView) acquiring.findViewById(R.id.textViewLatitudine)).getText().toString());
        // Ten more seconds give the screen time to store the row and start the saved screen, which
        // the next assertions read.
        idle(10);

        LocationHistoryEntity row = LocationHistoryDao.getInstance().getLastLocation();
        assertEquals("45.0703", row.latitude);
        assertEquals("7.6869", row.longitude);

        Intent next = shadowOf(acquiring).getNextStartedActivity();
        assertEquals(PosizioneMemorizzataActivity.class.getName(), next.getComponent().getClassName());
        PosizioneMemorizzataActivity saved = Robolectric.buildActivity(PosizioneMemorizzataActivity.class, next).setup().get();
        idle(1);
        // The map arrives through a callback, so a one-element array carries it out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) saved.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle(1);
        // The camera target must match the stored coordinates to within 1e-9 degrees.
        assertEquals(45.0703, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(7.6869, map[0].getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void withGpsOffTheSettingsAreAskedForAndAnOkResumesSaving() {
        gps(false);
        NewLookMainActivity main = mainScreen();
        main.memorizzaPosizione(null);
        idle(1);
        // With GPS off, the first start is the location settings screen, requested for a result
        // with the ENABLE_GPS_FOR_MEMORIZZA_POSIZIONE code.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        assertEquals(RequestIntentEnum.ENABLE_GPS_FOR_MEMORIZZA_POSIZIONE.getValue(), request.requestCode);
        // The same intent also shows up as a plain started activity, and nothing follows it, so
        // acquisition has not begun.
        assertSame(request.intent, shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());

        // GPS is turned on before RESULT_OK is delivered, as a user enabling it in settings would;
        // the main screen must then open the acquiring screen.
        gps(true);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle(1);
        assertEquals(NewLookUpdatePositionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nameAndNotesTypedOnTheSavedScreenAreStored() {
        saved("45.1", "7.6");
        ActivityController<PosizioneMemorizzataActivity> controller = Robolectric.buildActivity(PosizioneMemorizzataActivity.class).setup();
        ((TextInputLayout) controller.get().findViewById(R.id.nomePosizione)).getEditText().setText("Via Roma");
        ((TextInputLayout) controller.get().findViewById(R.id.notePosizione)).getEditText().setText("Piano -2");
        // No save button is pressed; the test expects pausing alone to store the typed name and
        // notes.
        controller.pause();

        LocationHistoryEntity row = LocationHistoryDao.getInstance().getLastLocation();
        assertEquals("Via Roma", row.title);
        assertEquals("Piano -2", row.note);
    }

    @Test
    public void openingAndLeavingTheSavedScreenKeepsTheStoredNameAndNotes() {
        // The screen opens on a row that already has a name and notes, and these must be unchanged
        // after its pause.
        LocationHistoryEntity stored = saved("45.1", "7.6");
        stored.title = "Via Roma";
        stored.note = "Piano -2";
        stored.update();
        Robolectric.buildActivity(PosizioneMemorizzataActivity.class).setup().pause();

        LocationHistoryEntity row = LocationHistoryDao.getInstance().getLastLocation();
        assertEquals("Via Roma", row.title);
        assertEquals("Piano -2", row.note);
    }

    @Test
    public void withNoGoodFixInTimeTheDialogOffersPlacingByHand() {
        Robolectric.buildActivity(UpdatePositionActivity.class).setup();
        // Only an 80 m fix arrives, and 120 idle seconds pass without a better one.
        fix(45.0703, 7.6869, 80);
        idle(120);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(LocTestSupport.app().getString(R.string.location_not_stored),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The coarse fix left no row at all.
        assertEquals(0, LocationHistoryDao.getInstance().count(LocationHistoryEntity.class));
    }
}
