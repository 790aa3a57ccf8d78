/*
 * Robolectric tests of the home-screen widget and the paths it opens: the widget's layout and two
 * buttons, the receivers for the find and save actions, the save flow from the main screen through
 * position acquisition fed with simulated GPS fixes, and the add-widget offer gated by an app-open
 * count. Robolectric only records started activities, so each test reads them in start order with
 * getNextStartedActivity. openMain puts settings, consents and splash time in place before
 * building the main screen.
 */
package it.miteto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.ComponentName;
import android.os.Looper;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import it.miteto.MainActivity;
import it.miteto.R;
import it.miteto.SplashScreenActivity;
import it.miteto.TemplateEnum;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.history.SavedPositions;
import it.miteto.newlook.NewLookMainActivity;
import it.miteto.newlook.NewLookUpdatePositionActivity;
import it.miteto.settings.MiteToSettings;
import miteto.core.AppPreferences;
import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.shared_preference.PreferenceBean;

@RunWith(RobolectricTestRunner.class)
public class MyWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anUpdateSetsTheTemplatesLayoutAndBothButtons() {
        MiteToSettings settings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        settings.template = TemplateEnum.PELLE;
        // Saved before the widget exists, so the update that createWidget triggers reads PELLE and
        // sets the background from it.
        settings.save();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Runs the provider's update for a new widget id and keeps the resulting view, on which
        // clicks fire the widget's pending intents.
        int id = shadowOf(manager).createWidget(MyWidgetProvider.class, R.layout.widget_semplice_newlook);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(R.drawable.pelle, shadowOf(widget.getBackground()).getCreatedFromResId());

        widget.findViewById(R.id.textWidgetMemorizza).performClick();
        Intent save = shadowOf(app).getNextStartedActivity();
        assertEquals("it.miteto.intent.action.memorizzazione", save.getAction());
        assertEquals(MainActivity.class.getName(), save.getComponent().getClassName());
        widget.findViewById(R.id.textWidgetTrova).performClick();
        assertEquals("it.miteto.intent.action.trova", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void theReceiversOpenTheSplashWithTheActionsExtra() {
        // Setting the package limits the broadcast to this app's receivers; the idle below
        // delivers it.
        app.sendBroadcast(new Intent("it.miteto.intent.action.trova").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // The find action reaches two receivers, and each starts the splash with TROVA set, so two
        // started activities are read.
        for (int receiver = 0; receiver < 2; receiver++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("TROVA", false));
        }
        app.sendBroadcast(new Intent("it.miteto.intent.action.memorizzazione").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("MEMORIZZA", false));
    }

    @Test
    public void theSaveIntentStartedStoresAPositionFromAFedFix() {
        // Both location permissions and an enabled GPS provider are set before the acquiring
        // screen is built, so it can receive the fixes fed below.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SavedPositions.clear(app);
        openMain(new Intent(app, NewLookMainActivity.class).setAction("it.miteto.intent.action.memorizzazione"));
        Intent acquiring = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLookUpdatePositionActivity.class.getName(), acquiring.getComponent().getClassName());
        Robolectric.buildActivity(NewLookUpdatePositionActivity.class, acquiring).setup();
        // Four fixes 2 seconds apart, each stamped with the clock after its idle, so every fix
        // carries a later time than the one before; the final 10-second idle lets the screen
        // finish and store the position.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(45.0703);
            fix.setLongitude(7.6869);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        LocationHistoryEntity row = LocationHistoryDao.getInstance().getLastLocation();
        // Coordinates are stored as strings, so the fed doubles are compared as their text.
        assertEquals("45.0703", row.latitude);
        assertEquals("7.6869", row.longitude);
    }

    @Test
    public void afterTheSetNumberOfOpensTheAddWidgetOfferIsMade() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Lets the shadow accept a pin request, so an offer that is made shows up as a widget id.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        ActivityController<NewLookMainActivity> main = openMain(new Intent(app, NewLookMainActivity.class));
        // Each resume resets the remote config defaults before the check, so the check runs on its own.
        java.lang.reflect.Method promotion = miteto.core.MiteToBaseActivity.class.getDeclaredMethod("showWidgetPromotion");
        promotion.setAccessible(true);
        // minCountAppOpen 3 is the threshold: with the count at 2 no widget is pinned, and at 3
        // exactly one is.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("SHOW_ADD_WIDGET_TO_HOME",
                "{\"showAddWidget\":true,\"widget\":\"WIDGET_SEMPLICE\",\"minCountAppOpen\":3}"));
        AppPreferences.getInstance().saveOrUpdate("COUNT_APP_OPEN", 2L);
        promotion.invoke(main.get());
        assertEquals(0, manager.getAppWidgetIds(new ComponentName(app, MyWidgetProvider.class)).length);

        AppPreferences.getInstance().saveOrUpdate("COUNT_APP_OPEN", 3L);
        promotion.invoke(main.get());
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(app, MyWidgetProvider.class)).length);
    }

    /** The main screen (NUOVO_STYLE, consents given) as opened just after the splash. */
    private ActivityController<NewLookMainActivity> openMain(Intent intent) {
        // Makes bindService return false for the in-app review action, so the main screen does not
        // bind to that service during the test.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        new MiteToSettings().save();
        new ConsentsStates().setApproved();
        AppPreferences.getInstance().updateLastSplashTime();
        ActivityController<NewLookMainActivity> main = Robolectric.buildActivity(NewLookMainActivity.class, intent).setup();
        // Advances the main looper one second so delayed startup work has run before the caller
        // checks what was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }
}
