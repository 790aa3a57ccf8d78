/*
 * Asks the user, every fourth app open, to share the app, but only while the Firebase Remote
 * Config flag CONDIVIDI_APP is on. On resume the base class calls execute when the open count is a
 * nonzero multiple of getMultipleForEvent. manageRate then loads the saved CondividiAppSettings
 * and shows a dialog with three buttons. Each button listener holds that same settings object,
 * writes a new rateState into it and saves it, which decides whether later multiples show the
 * dialog again. onActivityResult logs a share event when the matching share request returns
 * RESULT_OK.
 */
package quaderix.commonmodule.activitylistener.rate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import quaderix.commonmodule.R;
import quaderix.commonmodule.activitylistener.abstracts.AbstractCountOpenAppActivityListener;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.shared_preference.PreferenceBean;
import quaderix.commonmodule.utils.CommonName;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.util2.DialogUtils;

public class CondividiAppActivityListener extends AbstractCountOpenAppActivityListener {

    private static CondividiAppActivityListener instance;

    private CondividiAppActivityListener() {

    }

    /**
     * Any exception while reading the flag is logged and counted as disabled, so a Remote Config
     * failure never creates the listener.
     */
    private static boolean isCondividiAppEnabled() {
        try {
            return FirebaseRemoteConfig.getInstance().getBoolean("CONDIVIDI_APP");
        } catch (Exception e) {
            LogService.e(CondividiAppActivityListener.class, e);
            return false;
        }
    }

    /**
     * Lazy singleton gated by the flag. While the flag is false this returns null and checks the
     * flag again on every call. Once created, the instance is kept even if the flag later turns
     * false.
     */
    public static CondividiAppActivityListener getInstance() {
        if (instance == null && isCondividiAppEnabled()) {
            instance = new CondividiAppActivityListener();
        }
        return instance;
    }

    @Override
    protected void execute(Activity activity) {
        manageRate(activity);
    }

    public void manageRate(Activity activity) {
        CondividiAppSettings settings = PreferenceBean.get(CondividiAppSettings.KEY, CondividiAppSettings.class);
        // Only MAI and RATED stop the dialog. DOPO, or any other stored value, lets it show again
        // at the next open count that is a multiple of 4.
        if (settings.rateState != CondividiAppSettings.RATE_STATE_MAI && settings.rateState != CondividiAppSettings.RATE_STATE_RATED) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setMessage(R.string.se_ti_piace_condividi);
            builder.setTitle(R.string.condividi_app);
            builder.setPositiveButton(R.string.condividi, new PositiveButtonClickListener(activity, settings));
            builder.setNegativeButton(R.string.mai, new NegativeButtonClickListener(settings));
            builder.setNeutralButton(R.string.dopo, new NeutralButtonClickListener(settings));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both checks are needed: results for other requests can reach this listener, and a
        // cancelled share must not be counted.
        if (resultCode == Activity.RESULT_OK && requestCode == CommonName.RESULT_CONDIVIDI_APP) {
            DialogUtils.logShareEvent();
        }
    }

    @Override
    protected int getMultipleForEvent() {
        // With 4, the dialog is considered on opens 4, 8, 12 and so on. An open count of 0 is
        // skipped by the base class.
        return 4;
    }

    @Override
    protected int getOrderToRun() {
        return 2;
    }

    private class PositiveButtonClickListener implements DialogInterface.OnClickListener {

        private final Activity activity;
        private final CondividiAppSettings condividiAppSettings;

        public PositiveButtonClickListener(Activity activity, CondividiAppSettings condividiAppSettings) {
            this.activity = activity;
            this.condividiAppSettings = condividiAppSettings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The state becomes RATED as soon as the share is launched, whatever the user then
            // does in the share screen, so the dialog does not come back.
            DialogUtils.shareApp(activity, "CondividiAppActivityListener");
            condividiAppSettings.rateState = CondividiAppSettings.RATE_STATE_RATED;
            condividiAppSettings.save();
        }
    }

    private class NegativeButtonClickListener implements DialogInterface.OnClickListener {

        private final CondividiAppSettings rateSettings;

        public NegativeButtonClickListener(CondividiAppSettings rateSettings) {
            this.rateSettings = rateSettings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            rateSettings.rateState = CondividiAppSettings.RATE_STATE_MAI;
            rateSettings.save();
        }
    }

    private class NeutralButtonClickListener implements DialogInterface.OnClickListener {

        private final CondividiAppSettings rateSettings;

        public NeutralButtonClickListener(CondividiAppSettings rateSettings) {
            this.rateSettings = rateSettings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            rateSettings.rateState = CondividiAppSettings.RATE_STATE_DOPO;
            rateSettings.save();
        }
    }
}
