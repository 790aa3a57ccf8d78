/*
 * Tests the start path by building each activity from the intent the previous one started. The
 * splash runs its progress, shows the consent panel when consent is missing, and opens the main
 * screen of the stored template, passing on the action and data. Further tests cover the main
 * screen's drawer, its menu items, a version migration notice and the feet unit in the navigator.
 * launch, next and mainScreen chain the activities, and idle advances the main looper.
 */
package it.miteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.miteto.appversionmigrator.VersionMigratorFrom_268_To_269;
import it.miteto.navigator_activity.NavigatorMovimentiMieiActivity;
import it.miteto.newlook.NewLookMainActivity;
import it.miteto.settings.MiteToSettings;
import miteto.core.AppPreferences;
import quaderix.commonmodule.UnitaMisuraEnum;
import quaderix.commonmodule.ViewDocumentActivity;
import quaderix.commonmodule.appversionmigrator.AppVersionMigrator;
import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.shared_preference.PreferenceBean;

/**
 * The start path: launcher, consent panel, main screen of the stored template, its drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The in-app review service is declared unbindable, so attempts to bind it return false.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // AppPreferences outlives a test's application: reset what these tests rely on.
        new MiteToSettings().save();
        new ConsentsStates().setApproved();
        // Removes the keys named after the 226 to 227 and 268 to 269 migrations, so state from an
        // earlier test does not carry over.
        AppPreferences.getInstance().remove("From_226_To_227");
        AppPreferences.getInstance().remove("From_268_To_269");
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the launcher activity the manifest names and lets its progress animation run. */
    private Activity launch() throws Exception {
        // The launcher intent comes from the manifest through the package manager, so the test
        // follows whichever activity it names.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(intent);
        // Ten seconds of looper time let the splash progress finish and, with consents approved,
        // start the next screen.
        idle(10);
        return splash;
    }

    private static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app started last, built as the system would. */
    private Activity next() throws Exception {
        // getNextStartedActivity consumes the intent it returns, so repeated calls walk through
        // the started intents and give null when none are left.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    private Activity mainScreen() throws Exception {
        launch();
        return next();
    }

    /** The main screen's menu button (android:onClick="openMenu"). */
    private static View menuButton(Activity main) {
        ArrayList<View> found = new ArrayList<>();
        // Collects views whose text matches the menu string and takes the first; an empty result
        // throws IndexOutOfBoundsException.
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.menu), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static boolean noticeShown() {
        // ShadowDialog keeps every dialog shown since its last reset; a dialog counts as the
        // notice when its layout contains the novita view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.novita) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launcherOpensNewStyleMainScreenByDefault() throws Exception {
        Activity splash = launch();
        // Consents were approved in setUp, so the splash does not wait and starts the new-style
        // main screen.
        assertTrue(splash instanceof SplashScreenActivity);
        Activity main = next();
        assertEquals(NewLookMainActivity.class, main.getClass());
        assertNotNull(main.findViewById(R.id.lastPositionTimer));
    }

    @Test
    public void launcherOpensStoredTemplateAndPassesTheActionAndLinkOn() throws Exception {
        // Stores the LEGNO template under CAR_FIND_SETTINGS before the launcher starts.
        MiteToSettings settings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        settings.template = TemplateEnum.LEGNO;
        settings.save();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A custom action and an invite link are set on the launcher intent, and the started
        // MainActivity must carry both unchanged.
        intent.setAction("it.miteto.intent.action.trova");
        intent.setData(Uri.parse("https://example.org/invite?from=friend"));
        start(intent);
        idle(10);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("it.miteto.intent.action.trova", started.getAction());
        assertEquals(intent.getData(), started.getData());
    }

    @Test
    public void leavingAndReturningDuringTheProgressOpensTheMainScreenOnce() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // frames wait, so the progress still runs when the user leaves and comes back
        ShadowChoreographer.setPaused(true);
        // The splash is paused, stopped, restarted and resumed while frames are held. Once frames
        // run, exactly one main screen start is expected, so the second getNextStartedActivity
        // returns null.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        splash.pause().stop().restart().resume();
        ShadowChoreographer.setPaused(false);
        idle(10);
        assertEquals(NewLookMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void consentPanelApprovesAndGoesOn() throws Exception {
        // Saving a fresh ConsentsStates replaces the approval from setUp, so the panel is expected
        // to show.
        new ConsentsStates().save();
        Activity splash = launch();
        View panel = splash.findViewById(R.id.consents);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull("waits for the user", shadowOf(app).getNextStartedActivity());

        // Pressing OK must store the approval and start the main screen at once, with no further
        // idling.
        splash.findViewById(R.id.okButton).performClick();
        assertTrue(PreferenceBean.get("CONSENTS_STATE", ConsentsStates.class).isApproved());
        assertEquals(NewLookMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentPanelLinkOpensTheDocument() throws Exception {
        new ConsentsStates().save();
        Activity splash = launch();
        // Remote config defaults are set after launch and before the tap; the privacy link from
        // CONSENTS_CONFIG must arrive in the url extra of the document screen.
        Map<String, Object> config = new HashMap<>();
        config.put("consents_on_splash_screen", true);
        config.put("CONSENTS_CONFIG", "{\"privacy_policy\":{\"en\":\"https://example.org/privacy\"}}");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);

        splash.findViewById(R.id.link_privacy_policy).performClick();
        Intent document = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewDocumentActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("https://example.org/privacy", document.getStringExtra("url"));
    }

    @Test
    public void menuButtonOpensTheDrawer() throws Exception {
        Activity main = mainScreen();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout2);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // A one-element array lets the listener record the latest drawer state.
        int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        menuButton(main).performClick();
        // The drawer slides open as frames are drawn; here no frame is drawn, so it is seen setting off.
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
    }

    @Test
    public void versionMigrationShowsItsNoticeOnce() throws Exception {
        // Records a version change from 268 to 269 with the migrator's package, so the first start
        // must show the novita notice. After ShadowDialog.reset, the second start must not show
        // it.
        AppVersionMigrator.updateVersion(VersionMigratorFrom_268_To_269.class.getPackage(), 268, 269);
        mainScreen();
        assertTrue(noticeShown());

        ShadowDialog.reset();
        mainScreen();
        assertFalse(noticeShown());
    }

    @Test
    public void leatherTemplateShowsItsLayoutAndSurvivesRestart() throws Exception {
        Activity main = mainScreen();
        menuButton(main).performClick();
        // Choosing this drawer item must start MainActivity; the later mainScreen call checks that
        // the launcher now opens that template directly.
        main.findViewById(R.id.cruscotto_pelle).performClick();
        Activity leather = next();
        assertEquals(MainActivity.class, leather.getClass());
        assertNotNull(leather.findViewById(R.id.buttonMemorizzaPosizione));

        Activity restarted = mainScreen();
        assertEquals(MainActivity.class, restarted.getClass());
        assertNotNull(restarted.findViewById(R.id.buttonMemorizzaPosizione));
    }

    @Test
    public void infoItemOpensItsScreen() throws Exception {
        Activity main = mainScreen();
        main.findViewById(R.id.informazioni_item_menu).performClick();
        Activity info = next();
        assertEquals(InformazioniActivity.class, info.getClass());
        assertEquals("Versione 2.6.9", ((TextView) info.findViewById(R.id.versione)).getText().toString());
    }

    @Test
    public void choosingFeetInTheDrawerShowsTheNavigatorDistanceInFeet() throws Exception {
        // Uses LocTestSupport for a clean location state, a car saved at 45.0720, 7.6869, and the
        // same main screen setup as the find-car tests.
        LocTestSupport.reset();
        AppPreferences.getInstance().setMeasureUnit(UnitaMisuraEnum.METRO);
        LocTestSupport.saved("45.0720", "7.6869");
        NewLookMainActivity main = LocTestSupport.mainScreen();
        ((Spinner) main.findViewById(R.id.spinnerUnitaMisura)).setSelection(1);
        idle(1);
        LocTestSupport.useMyNavigator(true);
        main.trovaAuto(null);
        idle(1);

        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity navigator = Robolectric.buildActivity(NavigatorMovimentiMieiActivity.class, intent).setup().get();
        idle(1);
        LocTestSupport.fix(45.0700, 7.6869, 5);
        // 222 m from the car, shown in feet
        String[] shown = ((TextView) navigator.findViewById(R.id.text_distance)).getText().toString().split(" ");
        // The fix at 45.0700 is about 222 m from the car, and 222 × 3.2808 gives about 728 feet;
        // the 8 ft tolerance covers rounding.
        assertEquals(728.0, Double.parseDouble(shown[0]), 8.0);
        // The token after the number must equal the lowercased piedi string.
        assertEquals(main.getString(R.string.piedi).toLowerCase(), shown[1]);
    }
}
