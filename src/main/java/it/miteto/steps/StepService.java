package it.miteto.steps;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.Logger;
import quaderix.commonmodule.shared_preference.PreferenceBean;

/**
 * The app's step logger: each step of the user's path is recorded once in StepsPreference and sent to
 * analytics the first time.
 */
public class StepService {

    public static void onEvent(Context context, StepEventEnum event) {
        try {
            StepsPreference stepsPreference = PreferenceBean.get(StepsPreference.KEY, StepsPreference.class);
            // Each event goes out once only. It is added before logging, so a failed log is not
            // retried.
            if (stepsPreference.containsEvent(event)) {
                return;
            }
            stepsPreference.addEvent(event);
            FirebaseAnalytics.getInstance(context).logEvent(event.name(), null);

            Logger.debug(StepService.class, event.name());
        } catch (Exception e) {
            Logger.logThrowable(StepService.class, e);
        }
    }
}
