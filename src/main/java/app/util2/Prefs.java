/*
 * Thin wrappers that send analytics events and user properties to Firebase Analytics for the
 * application context.
 */
package app.util2;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import quaderix.commonmodule.application.AurumApplication;

public abstract class Prefs {
    /**
     * Looks up the Firebase Analytics instance for the application context on every call instead
     * of caching it.
     */
    private static FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(AurumApplication.getContext());
    }

    public static void logEvent(String name, Bundle bundle) {
        getAnalytics().logEvent(name, bundle);
    }

    public static void setUserProperty(String name, String value) {
        getAnalytics().setUserProperty(name, value);
    }
}
