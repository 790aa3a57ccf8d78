/*
 * Robolectric tests for the photo capture screen and the photo viewer, both opened for one saved
 * position. Before each test, setUp empties the tables and the photo folder through SavedPositions
 * and saves that single position. Each activity gets the position through intent extras written by
 * EntityHolder. Photos are put in place with SavedPositions.addPhoto. The tests check the result
 * two ways: the strip's adapter count, and the files that FotoUtility.loadImages finds for the
 * position.
 */
package it.miteto.foto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.Surface;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.ImageCapture;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.helpers.EntityHolder;
import it.miteto.R;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.history.SavedPositions;

@RunWith(RobolectricTestRunner.class)
public class FotoTest {

    private Application app;
    private LocationHistoryEntity position;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing comes before saving, so every test starts with exactly one position and no
        // photo files.
        SavedPositions.clear(app);
        // save returns the stored row, read back through getLastLocation, so the entity passed to
        // the intents carries its database id.
        position = SavedPositions.save("Parking", 45.1, 9.1);
    }

    private Intent intentFor(Class<?> activity) {
        // The position travels as the Bundle that EntityHolder.saveToBundle fills, attached as
        // extras to an intent for the given activity class.
        return new Intent(app, activity).putExtras(new EntityHolder(position).saveToBundle(new Bundle()));
    }

    private static int stripSize(android.app.Activity activity) {
        RecyclerView strip = activity.findViewById(R.id.carousel_recycler_view);
        // Returns 0 while no adapter is set yet, so the count can be polled before the activity
        // has loaded any images.
        return strip.getAdapter() == null ? 0 : strip.getAdapter().getItemCount();
    }

    @Test
    public void aCaptureWritesThePhotoOfThePositionAndTheStripShowsIt() throws Exception {
        // One photo already exists, so the strip must start at 1 and grow to 2 after the capture.
        SavedPositions.addPhoto(app, position);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // setup() drives the activity through create, start and resume, and the idle call then
        // runs everything queued on the main looper.
        ScattaFotoActivity activity = Robolectric.buildActivity(ScattaFotoActivity.class, intentFor(ScattaFotoActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stripSize(activity));

        activity.findViewById(R.id.captureButton).performClick();
        // the picture is written on the activity's own thread, then the strip reloads on the main one
        for (int i = 0; i < 200 && stripSize(activity) < 2; i++) {
            // The loop allows at most 200 rounds of 10 ms, about two seconds, and stops early once
            // the strip shows a second photo.
            Thread.sleep(10);
            // Idling runs the strip reload that the capture posts back to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, stripSize(activity));
        // Two files on disk, the prepared photo plus the captured one, must match the two items in
        // the strip.
        assertEquals(2, FotoUtility.loadImages(app, position).length);
    }

    @Test
    public void aTapBeforeTheCameraIsBoundTakesNoPhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // resumed, the camera's binding still waits on the main thread
        ScattaFotoActivity activity = Robolectric.buildActivity(ScattaFotoActivity.class, intentFor(ScattaFotoActivity.class)).create().start().resume().get();

        activity.findViewById(R.id.captureButton).performClick();
        // Idling after the tap lets any work the click posted run before the file count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, FotoUtility.loadImages(app, position).length);
    }

    @Test
    public void aTurnOfTheDeviceReachesTheBoundCapture() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScattaFotoActivity activity = Robolectric.buildActivity(ScattaFotoActivity.class, intentFor(ScattaFotoActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The private orientationListener field is read by reflection so an orientation event can
        // be delivered directly.
        OrientationEventListener listener = ReflectionHelpers.getField(activity, "orientationListener");
        listener.onOrientationChanged(90);

        ImageCapture capture = ReflectionHelpers.getField(activity, "imageCapture");
        // A reading of 90 degrees must reach the bound ImageCapture as Surface.ROTATION_270,
        // checked through its private targetRotation field.
        assertEquals(Surface.ROTATION_270, (int) ReflectionHelpers.getField(capture, "targetRotation"));
    }

    @Test
    public void deleteInTheViewerRemovesTheFile() throws Exception {
        File first = SavedPositions.addPhoto(app, position);
        File second = SavedPositions.addPhoto(app, position);
        // The viewer opens on the second photo, named by its file name in the "imageToView" extra.
        Intent intent = intentFor(ViewFotoActivity.class).putExtra("imageToView", second.getName());
        ViewFotoActivity activity = Robolectric.buildActivity(ViewFotoActivity.class, intent).setup().get();

        // Delete shows a confirmation dialog, and only its positive button removes the file.
        activity.findViewById(R.id.elimina).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, stripSize(activity));
        // After deleting one of two photos, the viewer stays open, and the strip drops to the
        // remaining one.
        assertFalse(activity.isFinishing());
    }
}
