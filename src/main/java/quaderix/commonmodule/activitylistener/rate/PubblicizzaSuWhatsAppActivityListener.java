/*
 * Offers, every fourth app open, to share the app through WhatsApp when the Remote Config flag
 * SHARE_WHATSAPP is on. On resume with a nonzero open count divisible by 4, execute calls
 * manageRate. manageRate loads WhatsAppShareSettings and shows a dialog with yes, never and later
 * buttons. The three static button listeners receive that same settings object, set its rateState
 * and save it. onActivityResult logs the share to Firebase only for RESULT_OK on the WhatsApp
 * share request code.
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
import quaderix.commonmodule.utils.CommonUtil;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class PubblicizzaSuWhatsAppActivityListener extends AbstractCountOpenAppActivityListener {

    private static PubblicizzaSuWhatsAppActivityListener instance;

    private PubblicizzaSuWhatsAppActivityListener() {

    }

    /**
     * Exceptions from Remote Config are logged and read as disabled.
     */
    private static boolean isShareWhatsAppEnabled() {
        try {
            return FirebaseRemoteConfig.getInstance().getBoolean("SHARE_WHATSAPP");
        } catch (Exception e) {
            LogService.e(PubblicizzaSuWhatsAppActivityListener.class, e);
            return false;
        }
    }

    /**
     * Returns null while SHARE_WHATSAPP is false, checking the flag again on each call. After the
     * first creation, the same instance is returned without reading the flag.
     */
    public static PubblicizzaSuWhatsAppActivityListener getInstance() {
        if (instance == null && isShareWhatsAppEnabled()) {
            instance = new PubblicizzaSuWhatsAppActivityListener();
        }
        return instance;
    }

    @Override
    protected void execute(Activity activity) {
        manageRate(activity);
    }

    /**
     * Mostra e gestisce i click del dialog per pubblicizzare l'app su whatsapp
     */
    public void manageRate(Activity activity) {
        WhatsAppShareSettings settings = PreferenceBean.get(WhatsAppShareSettings.KEY, WhatsAppShareSettings.class);
        // MAI and RATED are final answers, while DOPO leaves the dialog eligible at the next
        // multiple. For example, a dialog dismissed with later at open 8 is shown again at open
        // 12.
        if (settings.rateState != WhatsAppShareSettings.RATE_STATE_MAI && settings.rateState != WhatsAppShareSettings.RATE_STATE_RATED) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setMessage(R.string.se_ti_piace_condividi);
            // The positive button uses the platform yes label, and no title is set, so only the
            // message appears.
            builder.setPositiveButton(android.R.string.yes, new PositiveButtonClickListener(activity, settings));
            builder.setNegativeButton(R.string.mai, new NegativeButtonClickListener(settings));
            builder.setNeutralButton(R.string.dopo, new NeutralButtonClickListener(settings));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == CommonName.RESULT_WHATSAPP_SHARE) {
            CommonUtil.logShareOnFirebase();
        }
    }

    @Override
    protected int getMultipleForEvent() {
        return 4;
    }

    @Override
    protected int getOrderToRun() {
        return 2;
    }

    /**
     * Static nested classes, because they need only the activity and settings passed in, not the
     * outer listener.
     */
    private static class PositiveButtonClickListener implements DialogInterface.OnClickListener {

        private final Activity activity;
        private final WhatsAppShareSettings rateSettings;

        public PositiveButtonClickListener(Activity activity, WhatsAppShareSettings rateSettings) {
            this.activity = activity;
            this.rateSettings = rateSettings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // RATED is saved right after the WhatsApp share is started, without waiting for its
            // result, so the prompt is not offered again.
            CommonUtil.shareAppWithWhatsApp(activity);
            rateSettings.rateState = WhatsAppShareSettings.RATE_STATE_RATED;
            rateSettings.save();
        }
    }

    private static class NegativeButtonClickListener implements DialogInterface.OnClickListener {

        private final WhatsAppShareSettings rateSettings;

        public NegativeButtonClickListener(WhatsAppShareSettings rateSettings) {
            this.rateSettings = rateSettings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            rateSettings.rateState = WhatsAppShareSettings.RATE_STATE_MAI;
            rateSettings.save();
        }
    }

    private static class NeutralButtonClickListener implements DialogInterface.OnClickListener {

        private final WhatsAppShareSettings rateSettings;

        public NeutralButtonClickListener(WhatsAppShareSettings rateSettings) {
            this.rateSettings = rateSettings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            rateSettings.rateState = WhatsAppShareSettings.RATE_STATE_DOPO;
            rateSettings.save();
        }
    }
}
