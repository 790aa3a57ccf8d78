/*
 * Prompts the user, every third app open, to review the app, then hands off to the Google Play
 * In-App Review API. On resume with a nonzero open count divisible by 3, the base class calls
 * execute, and manageRate loads RateSettings. If no final answer is stored, it starts requesting
 * review info and shows a dialog at the same time. The positive listener is an inner class that
 * reads the shared reviewManager and reviewInfoTask fields set by manageRate, so it works only
 * after that call. The never and later buttons just store MAI or DOPO in the same settings object.
 */
package quaderix.commonmodule.activitylistener.rate;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import quaderix.commonmodule.R;
import quaderix.commonmodule.activitylistener.abstracts.AbstractCountOpenAppActivityListener;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class RateAppActivityListener extends AbstractCountOpenAppActivityListener {

    private static RateAppActivityListener instance;
    /**
     * Both fields are replaced each time the dialog is shown, and the latest pair is the one the
     * positive button uses.
     */
    private ReviewManager reviewManager;
    private Task<ReviewInfo> reviewInfoTask;

    private RateAppActivityListener() {
    }

    /**
     * Unlike the share listeners there is no feature flag here, so this never returns null.
     */
    public static RateAppActivityListener getInstance() {
        if (instance == null) {
            instance = new RateAppActivityListener();
        }
        return instance;
    }

    @Override
    protected void execute(Activity activity) {
        manageRate(activity);
    }

    /**
     * Mostra e gestisce i click del dialog per invitare a votare l'app
     */
    public void manageRate(Activity activity) {
        RateSettings settings = PreferenceBean.get(RateSettings.KEY, RateSettings.class);
        if (settings.rateState != RateSettings.RATE_STATE_MAI && settings.rateState != RateSettings.RATE_STATE_RATED) {
            //prepara la review session
            reviewManager = ReviewManagerFactory.create(activity);
            reviewInfoTask = reviewManager.requestReviewFlow();

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setMessage(R.string.mex_rate);
            builder.setTitle(R.string.valuta);
            builder.setPositiveButton(android.R.string.yes, new PositiveButtonClickListener(activity, settings));
            builder.setNegativeButton(R.string.mai, new NegativeButtonClickListener(settings));
            builder.setNeutralButton(R.string.dopo, new NeutralButtonClickListener(settings));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    protected int getMultipleForEvent() {
        // With 3, the dialog is considered on opens 3, 6, 9 and so on.
        return 3;
    }

    @Override
    protected int getOrderToRun() {
        return 2;
    }

    private class PositiveButtonClickListener implements DialogInterface.OnClickListener {

        private final Activity activity;
        private final RateSettings rateSettings;

        public PositiveButtonClickListener(Activity activity, RateSettings rateSettings) {
            this.activity = activity;
            this.rateSettings = rateSettings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The complete listener is called whether or not the request succeeded, so it checks
            // isSuccessful. Failures are only logged, by the failure listener.
            reviewInfoTask.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    LogService.d(RateAppActivityListener.class, "requestReviewFlow ok");
                    //REVIEW SESSION INIT OK --> LANCIA LA REVIEW
                    ReviewInfo reviewInfo = task.getResult();
                    // launchReviewFlow needs the activity captured when the dialog was built and
                    // the ReviewInfo from this request.
                    Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        LogService.d(RateAppActivityListener.class, "launchReviewFlow ok");
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                    }).addOnFailureListener(e -> {
                        LogService.e(RateAppActivityListener.class, "launchReviewFlow error");
                        LogService.e(RateAppActivityListener.class, e);
                        // Problems encountered setting up review...
                    });
                }
            }).addOnFailureListener(e -> {
                LogService.e(RateAppActivityListener.class, "requestReviewFlow error");
                LogService.e(RateAppActivityListener.class, e);
                // Problems encountered setting up review...
            });
            // RATED is stored immediately, before the asynchronous review flow finishes and even
            // if it fails, so this dialog is never shown again after yes.
            rateSettings.rateState = RateSettings.RATE_STATE_RATED;
            rateSettings.save();
        }
    }

    /**
     * Static because, unlike the positive listener, it needs only the settings object.
     */
    private static class NeutralButtonClickListener implements DialogInterface.OnClickListener {

        private final RateSettings rateSettings;

        public NeutralButtonClickListener(RateSettings rateSettings) {
            this.rateSettings = rateSettings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            rateSettings.rateState = RateSettings.RATE_STATE_DOPO;
            rateSettings.save();
        }
    }

    private static class NegativeButtonClickListener implements DialogInterface.OnClickListener {

        private final RateSettings rateSettings;

        public NegativeButtonClickListener(RateSettings rateSettings) {
            this.rateSettings = rateSettings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            rateSettings.rateState = RateSettings.RATE_STATE_MAI;
            rateSettings.save();
        }
    }
}
