/*
 * Asks Google Play whether a newer build exists and starts an immediate in-app update when the
 * installed version is far enough behind. The check is asynchronous: the success listener compares
 * version codes and only then starts the flow. Failures at each step are logged rather than
 * thrown.
 */
package quaderix.commonmodule.services;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;
import static com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE;

import android.app.Activity;
import android.content.IntentSender;

import quaderix.commonmodule.application.AurumApplication;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;

public class UpdateAppService {

    /**
     * Request code passed to the update flow; the result comes back to the caller activity's
     * onActivityResult with this code.
     */
    public static final int APP_UPDATE_REQUEST_CODE = 34576235;

    public static void checkAndUpdate(Activity callerActivity){
        // The cast requires the app's Application to be an AurumApplication; otherwise it throws
        // ClassCastException.
        AurumApplication app=(AurumApplication)callerActivity.getApplication();
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(callerActivity);
        Task<AppUpdateInfo> appUpdateInfoTask = null;
        try {
            appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        }catch (Exception ex){
            LogService.e(UpdateAppService.class, ex);
        }
        // A null task, left when getAppUpdateInfo threw, ends the check with only the logged
        // error.
        if (appUpdateInfoTask == null) return;

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            boolean updateAvailable = appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE;
            // Requires a gap of at least two version codes. For example, installed 40 with 42
            // available starts the update, while 41 available does not.
            boolean twoVersionsBehind = appUpdateInfo.availableVersionCode() - app.getVersionCode() >= 2;
            if (updateAvailable && twoVersionsBehind) {
                startUpdateFlowForResult(callerActivity, appUpdateManager, appUpdateInfo);
            }
        });

        appUpdateInfoTask.addOnFailureListener(ex->LogService.e(UpdateAppService.class, ex));

    }

    private static void startUpdateFlowForResult(Activity callerActivity, AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        try {
            // IMMEDIATE runs the full-screen update flow. A SendIntentException is logged and the
            // app carries on.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, IMMEDIATE, callerActivity, APP_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            LogService.e(UpdateAppService.class, e);
        }
    }
}
