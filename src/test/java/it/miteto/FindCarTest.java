/*
 * Drives the main screen's find-car action under Robolectric and checks where it leads. It can
 * start a walking navigation intent for an external maps app, open the in-app navigator with its
 * distance text, progress bar, user marker and pulse animation, or show a no-position dialog.
 * setUp runs LocTestSupport.reset. Tests store a car position with saved, open the main screen,
 * call trovaAuto and then advance the main looper with idle so posted work runs. useMyNavigator is
 * called after the main screen opens, because that start sets the app's own remote config
 * defaults.
 */
package it.miteto;

import static it.miteto.LocTestSupport.app;
import static it.miteto.LocTestSupport.fix;
import static it.miteto.LocTestSupport.idle;
import static it.miteto.LocTestSupport.mainScreen;
import static it.miteto.LocTestSupport.reset;
import static it.miteto.LocTestSupport.saved;
import static it.miteto.LocTestSupport.useMyNavigator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.navigation.NavigatorActivity;

import it.miteto.navigator_activity.NavigatorMovimentiMieiActivity;
import it.miteto.newlook.NewLookMainActivity;
import miteto.core.AppPreferences;
import miteto.core.LocationUtils;
import quaderix.commonmodule.UnitaMisuraEnum;

@RunWith(RobolectricTestRunner.class)
public class FindCarTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void theGoogleOptionStartsWalkingNavigationToTheSavedPosition() {
        // Coordinates are saved as strings, and the expected navigation URI repeats them exactly
        // as written.
        saved("45.1", "7.6");
        // A device with Google Maps: something handles google.navigation
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Navigation";
        // Registers a maps activity as the handler for a navigation intent built by the app's own
        // builder, so the app finds something able to navigate.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(LocationUtils.buildNavigationIntent(app(), 0.0D, 0.0D), maps);

        NewLookMainActivity main = mainScreen();
        // Passing false steers trovaAuto away from the in-app navigator and toward the external
        // intent.
        useMyNavigator(false);
        main.trovaAuto(null);
        idle(1);

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // mode=w asks for walking directions, and q carries the saved latitude and longitude.
        assertEquals("google.navigation:mode=w&q=45.1,7.6", started.getData().toString());
    }

    @Test
    public void theInAppNavigatorShowsAFallingDistanceAsFixesComeIn() throws Exception {
        // Metres are set so that the first token of text_distance is a count of metres.
        AppPreferences.getInstance().setMeasureUnit(UnitaMisuraEnum.METRO);
        saved("45.0720", "7.6869");
        NewLookMainActivity main = mainScreen();
        main.trovaAuto(null);
        idle(1);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NavigatorMovimentiMieiActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the navigator from the intent the main screen started, as the system would.
        NavigatorMovimentiMieiActivity navigator = Robolectric.buildActivity(NavigatorMovimentiMieiActivity.class, intent).setup().get();
        idle(1);
        TextView distance = navigator.findViewById(R.id.text_distance);

        // The car is at latitude 45.0720. A fix at 45.0700 on the same longitude is 0.0020 degrees
        // south, about 222 m at roughly 111 km per degree, and 45.0710 is about 111 m.
        fix(45.0700, 7.6869, 5);
        // Only the first space-separated token of the distance text is parsed as an integer.
        int far = Integer.parseInt(distance.getText().toString().split(" ")[0]);
        fix(45.0710, 7.6869, 5);
        int near = Integer.parseInt(distance.getText().toString().split(" ")[0]);

        // The 2 m tolerance allows for rounding to whole metres.
        assertEquals(222.0, far, 2.0);
        assertEquals(111.0, near, 2.0);

        // on arrival the bar is full, and the "you are here" marker stands at the first fix
        fix(45.0720, 7.6869, 5);
        SeekBar bar = navigator.findViewById(R.id.seekBar);
        assertEquals(bar.getMax(), bar.getProgress());
        // userMarker is declared in NavigatorActivity, which the navigator extends, so it is read
        // by reflection. After two later fixes it is still expected at the first fix, 45.0700.
        Field userMarker = NavigatorActivity.class.getDeclaredField("userMarker");
        userMarker.setAccessible(true);
        LatLng here = ((Marker) userMarker.get(navigator)).getPosition();
        assertEquals(45.0700, here.latitude, 1e-9);
        assertEquals(7.6869, here.longitude, 1e-9);
    }

    @Test
    public void thePulseAroundTheCarPausesWhileTheNavigatorIsAwayAndGoesOnWhenItReturns() throws Exception {
        saved("45.0720", "7.6869");
        NewLookMainActivity main = mainScreen();
        main.trovaAuto(null);
        idle(1);
        // frames wait, so the pulse still runs when the user leaves
        ShadowChoreographer.setPaused(true);
        ActivityController<NavigatorMovimentiMieiActivity> navigator =
                Robolectric.buildActivity(NavigatorMovimentiMieiActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle(1);
        Field pulseAnimator = NavigatorActivity.class.getDeclaredField("pulseAnimator");
        pulseAnimator.setAccessible(true);
        ValueAnimator pulse = (ValueAnimator) pulseAnimator.get(navigator.get());
        // Pausing and then stopping mimics the user leaving; the animator must be paused, not
        // ended.
        navigator.pause().stop();
        assertTrue(pulse.isPaused());

        navigator.restart().resume();
        // assertSame shows that returning resumes the same animator instead of building a new one.
        assertSame(pulse, pulseAnimator.get(navigator.get()));
        assertFalse(pulse.isPaused());
    }

    @Test
    public void withNothingSavedOrAZeroPositionTheDialogShows() {
        NewLookMainActivity main = mainScreen();
        useMyNavigator(true);
        // The message is matched with contains, so extra text around it still passes.
        String message = app().getString(R.string.no_posizioni_mem);

        main.trovaAuto(null);
        idle(1);
        assertTrue(shownMessage().contains(message));
        // Dismissing the first dialog lets getLatestDialog return the fresh one shown by the
        // second trovaAuto.
        ShadowDialog.getLatestDialog().dismiss();

        // A saved row at 0,0 must be treated like no row: the same dialog appears and no activity
        // is started.
        saved("0", "0");
        main.trovaAuto(null);
        idle(1);
        assertTrue(shownMessage().contains(message));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Fails unless the latest dialog is showing, then returns the text of its standard message
     * view.
     */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
