// Stand-in for Google UMP UserMessagingPlatform: a plain consent service. The consent status is
// kept in SharedPreferences; an update succeeds and makes consent REQUIRED until it is obtained;
// the form is a plain dialog whose button records consent as OBTAINED; reset clears it.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private static final String PREFS = "ump_consent";
    private static final String KEY_STATUS = "consent_status";

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(prefs(context));
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        // The failure listener is never called; the form always loads.
        ConsentForm form = new DialogConsentForm(prefs(context));
        new Handler(Looper.getMainLooper()).post(() -> successListener.onConsentFormLoadSuccess(form));
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        SharedPreferences prefs = prefs(activity);
        if (prefs.getInt(KEY_STATUS, ConsentInformation.ConsentStatus.UNKNOWN) == ConsentInformation.ConsentStatus.REQUIRED) {
            new DialogConsentForm(prefs).show(activity, listener);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static final class StoredConsentInformation implements ConsentInformation {

        private final SharedPreferences prefs;

        StoredConsentInformation(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            // The activity and params are ignored and the failure listener is never called, since
            // no server is asked.
            if (getConsentStatus() != ConsentStatus.OBTAINED) {
                prefs.edit().putInt(KEY_STATUS, ConsentStatus.REQUIRED).apply();
            }
            new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
        }

        @Override
        public void reset() {
            prefs.edit().clear().apply();
        }

        @Override
        public int getConsentStatus() {
            return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean isConsentFormAvailable() {
            // This is true for every stored status, OBTAINED included, so it is true after any
            // update.
            return getConsentStatus() != ConsentStatus.UNKNOWN;
        }
    }

    private static final class DialogConsentForm implements ConsentForm {

        private final SharedPreferences prefs;

        DialogConsentForm(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void show(Activity activity, OnConsentFormDismissedListener listener) {
            // The dialog has no decline choice and cannot be cancelled, so the dismissed listener
            // is called only after OBTAINED is stored.
            new AlertDialog.Builder(activity)
                    .setTitle("Consent")
                    .setMessage("This app shows ads. Do you consent to the use of your data for ads?")
                    .setCancelable(false)
                    .setPositiveButton("Consent", (dialog, which) -> {
                        prefs.edit().putInt(KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
                        dialog.dismiss();
                        listener.onConsentFormDismissed(null);
                    })
                    .show();
        }
    }
}
