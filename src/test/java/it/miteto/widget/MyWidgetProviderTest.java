package it.miteto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import it.miteto.MainActivity;
import it.miteto.R;
import it.miteto.SplashScreenActivity;
import it.miteto.TemplateEnum;
import it.miteto.settings.MiteToSettings;
import quaderix.commonmodule.shared_preference.PreferenceBean;

@RunWith(RobolectricTestRunner.class)
public class MyWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anUpdateSetsTheTemplatesLayoutAndBothButtons() {
        MiteToSettings settings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        settings.template = TemplateEnum.PELLE;
        settings.save();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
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
        app.sendBroadcast(new Intent("it.miteto.intent.action.trova").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        for (int receiver = 0; receiver < 2; receiver++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("TROVA", false));
        }
        app.sendBroadcast(new Intent("it.miteto.intent.action.memorizzazione").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("MEMORIZZA", false));
    }
}
