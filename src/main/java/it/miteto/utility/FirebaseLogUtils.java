/*
 * Sends analytics events and user properties to Firebase Analytics, getting the FirebaseAnalytics
 * instance from the application context on each call. The wrapper methods catch any exception and
 * pass it to LogService, while logEvent and setUserProperty let exceptions reach their callers.
 */
package it.miteto.utility;

import android.os.Bundle;

import quaderix.commonmodule.services.LogService;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.miteto.MiteToApplication;
import it.miteto.widget.WidgetEnum;

public class FirebaseLogUtils {

    public static void logEvent(String eventType, Bundle bundle) {
        FirebaseAnalytics.getInstance(MiteToApplication.getContext())
            .logEvent(eventType, bundle);
    }

    public static void logPosizioneNonMemorizzata() {
        try {
            logEvent("posizione_non_memorizzata", null);
        } catch (Exception e) {
            LogService.e(FirebaseLogUtils.class, e);
        }
    }

    public static void setAndLogWidgetInstalled(WidgetEnum value, boolean active) {
        try {
            String property = null;
            // Only WIDGET_SEMPLICE maps to a property; any other value leaves property null, so
            // nothing is sent.
            if (value == WidgetEnum.WIDGET_SEMPLICE) {
                property = "usa_widget_semplice";
            }

            if (property != null) {
                // The flag is sent as the text "true" or "false".
                setUserProperty(property, String.valueOf(active));
            }
        } catch (Exception e) {
            LogService.e(FirebaseLogUtils.class, e);
        }
    }

    public static void setUserProperty(String property, String value) {
        FirebaseAnalytics.getInstance(MiteToApplication.getContext())
            .setUserProperty(property, value);
    }
}
