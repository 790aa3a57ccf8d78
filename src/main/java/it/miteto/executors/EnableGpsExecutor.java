/*
 * Checks whether the device's location settings meet a high-accuracy request and reports the
 * outcome as an EnableGpsResultEvent on the default EventBus, tagged with the request enum given
 * at construction. When settings already satisfy the request it posts OK and records a step event.
 * When the check reports that a resolution is possible, it records a different step event and
 * opens the system dialog, and no event is posted here on that path. Any other status, or a
 * failure while starting the dialog, posts KO.
 */
package it.miteto.executors;

import android.app.Activity;

import androidx.annotation.NonNull;

import quaderix.commonmodule.executors.AbstractExecutor;
import quaderix.commonmodule.services.LogService;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import it.miteto.EnableGpsResultEnum;
import it.miteto.RequestIntentEnum;
import it.miteto.events.EnableGpsResultEvent;
import it.miteto.steps.StepEventEnum;
import it.miteto.steps.StepService;

import org.greenrobot.eventbus.EventBus;

public class EnableGpsExecutor extends AbstractExecutor {
    private final Activity activity;
    private final RequestIntentEnum requestIntentEnum;

    public EnableGpsExecutor(Activity activity, RequestIntentEnum requestIntentEnum) {
        this.activity = activity;
        this.requestIntentEnum = requestIntentEnum;
    }

    @Override
    protected void _execute() {
        // High accuracy with a 30 s interval and a 5 s minimum interval; the request only
        // describes what the settings check tests, and no location updates are requested here.
        LocationRequest locationRequest = new LocationRequest.Builder(30000).setMinUpdateIntervalMillis(5000).setIntervalMillis(30000).setPriority(Priority.PRIORITY_HIGH_ACCURACY).build();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Marks location as required to continue, which changes how the resolution dialog is
        // worded.
        builder.setAlwaysShow(true);

        SettingsClient client = LocationServices.getSettingsClient(activity);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // The complete listener runs on success and failure alike, so every outcome of the check
        // is decided here.
        task.addOnCompleteListener(task1 -> {
            try {
                // getResult rethrows a failed check as ApiException, which sends all failures to
                // the status switch below.
                LocationSettingsResponse response = task1.getResult(ApiException.class);

                EventBus.getDefault().post(new EnableGpsResultEvent(requestIntentEnum, EnableGpsResultEnum.OK));
                StepService.onEvent(activity, StepEventEnum.step_on_gps_already_enabled);
            } catch (ApiException exception) {
                switch (exception.getStatusCode()) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            StepService.onEvent(activity, StepEventEnum.step_on_request_enable_gps);

                            // The cast holds for RESOLUTION_REQUIRED failures; the request enum's
                            // value is passed as the request code, so the user's choice reaches
                            // the activity's result callback under that code.
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            resolvable.startResolutionForResult(activity, requestIntentEnum.getValue());
                        } catch (Exception e) {
                            // If the cast or starting the dialog throws, a KO is still posted so
                            // the request gets a result event.
                            EventBus.getDefault().post(new EnableGpsResultEvent(requestIntentEnum, EnableGpsResultEnum.KO));
                        }
                        break;
                    // Settings cannot be changed from here, or the check failed for another
                    // reason, so the outcome is KO at once.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    default:
                        EventBus.getDefault().post(new EnableGpsResultEvent(requestIntentEnum, EnableGpsResultEnum.KO));
                        break;
                }
            }
        });

        // Only logs; the complete listener above also runs on failure and posts the result event.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LogService.e(getClass(), e);
            }
        });
    }
}
