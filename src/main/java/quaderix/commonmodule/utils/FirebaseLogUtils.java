/*
 * Static helpers send analytics events and user properties to Firebase Analytics. They look up the
 * instance from the application context on every call, so the application context must already be
 * set.
 */
package quaderix.commonmodule.utils;

import android.os.Bundle;

import quaderix.commonmodule.application.AurumApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseLogUtils {
    public static void logEvent(String type, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AurumApplication.getContext());
        firebaseAnalytics.logEvent(type,bundle);
    }

    public static void setUserProperty(String key, String value) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AurumApplication.getContext());
        firebaseAnalytics.setUserProperty(key,value);
    }
}
