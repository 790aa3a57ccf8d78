/*
 * Runs a settings check for a location request built in execute and reports the outcome for
 * requestIntent as an EnableGpsResultEvent. execute starts the check through the activity, then
 * registers handleSettingsResult for completion and a logger for failure. handleSettingsResult
 * reports OK when its try block runs to the end, hands status 6 back to the user for a settings
 * change, and reports KO for status 8502 or when that hand-off throws.
 */
package app.gps;

import android.app.Activity;

import app.base.BaseTask;

import app.events.EnableGpsResultEvent;

import app.steps.StepTracker;

import app.util.Logger;

import com.google.android.gms.location.LocationRequest;

import e6.j_2;

import ic.c_2;

import it.miteto.EnableGpsResultEnum;
import it.miteto.RequestIntentEnum;
import it.miteto.steps.StepEventEnum;

import v5.e_2;
import v5.f_2;
import v5.g_2;

public class EnableGpsTask extends BaseTask {

    private final Activity activity;

    private final RequestIntentEnum requestIntent;

    public EnableGpsTask(Activity activity, RequestIntentEnum requestIntent) {
        super();
        this.activity = activity;
        this.requestIntent = requestIntent;
    }

    @Override
    protected void execute() {
        LocationRequest locationRequest = new LocationRequest.a_2(30000L).i(5000L).d(30000L).j(100).a();

        f_2.a_2 builder = new f_2.a_2().a(locationRequest);
        builder.c(true);

        j_2<g_2> task = e_2.b(activity).e(builder.b());
        // The outcome is decided only in handleSettingsResult; the failure listener below logs the
        // exception and posts no event.
        task.b(this::handleSettingsResult);
        task.e(new e6.f_2() {
            @Override
            public void b(Exception e) {
                Logger.logThrowable(getClass(), e);
            }
        });
    }

    private void handleSettingsResult(j_2<g_2> task) {
        try {
            // GPS is already enabled.
            task.r();

            // Reaching the lines after this call counts as success; an a5.b_2 thrown in this try
            // is sorted by its status in the catch block.
            g_2 response = task.o(a5.b_2.class);

            EnableGpsResultEnum result = EnableGpsResultEnum.OK;
            c_2.c().l(new EnableGpsResultEvent(requestIntent, result));

            StepTracker.trackStep(activity, StepEventEnum.step_on_gps_already_enabled);
        } catch (a5.b_2 exception) {
            // Only statuses 6 and 8502 are handled; any other status posts no event, so the
            // requester gets no result back for it.
            switch (exception.b()) {
                case 6:
                    // Ask the user to enable GPS; a failure is reported as KO.
                    try {
                        StepTracker.trackStep(activity, StepEventEnum.step_on_request_enable_gps);
                        // If a status-6 exception is not an a5.g_2, this cast throws a
                        // ClassCastException, which the catch below reports as KO.
                        a5.g_2 resolvable = (a5.g_2) exception;
                        // Takes the activity and requestIntent.getValue(); any exception thrown
                        // from here is also reported as KO.
                        resolvable.c(activity, requestIntent.getValue());
                    } catch (Exception sendEx) {
                        EnableGpsResultEnum result = EnableGpsResultEnum.KO;
                        c_2.c().l(new EnableGpsResultEvent(requestIntent, result));
                    }
                    break;
                case 8502:
                    // GPS cannot be enabled from here.
                    EnableGpsResultEnum result = EnableGpsResultEnum.KO;
                    c_2.c().l(new EnableGpsResultEvent(requestIntent, result));
                    break;
                default:
                    break;
            }
        }
    }
}
