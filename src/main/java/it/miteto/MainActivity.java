package it.miteto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.util2.DialogUtils;
import it.miteto.settings.MiteToSettings;
import miteto.core.MiteToBaseActivity;
import quaderix.commonmodule.shared_preference.PreferenceBean;

/**
 * The main screen of the LEGNO, NERO and PELLE templates: it shows the stored template's layout.
 */
public class MainActivity extends MiteToBaseActivity {

    @Override
    public void initLayout() {
        // get never returns null, so with nothing stored a fresh MiteToSettings supplies the
        // template.
        MiteToSettings miteToSettings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        setContentView(miteToSettings.template.getLayout());
    }

    /**
     * The chosen template's main class is opened in place of this screen.
     */
    @Override
    protected void onTemplateChanged(TemplateEnum template) {
        // finish after starting, so back does not lead to the old template's screen.
        startActivity(new Intent(this, template.getMainClass()));
        finish();
    }

    /**
     * Google Maps is missing: the user is offered its store page.
     */
    public static void showNavigatorNotAvailable(Context context) {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        miteto.core.DialogUtils.showDialogByResId(activity, R.string.navigatore_non_disponibile, R.string.scarica,
                () -> DialogUtils.openPlayStore(activity, "com.google.android.apps.maps", null));
    }
}
