/*
 * Contract for refreshing consent information for an activity, with the outcome reported as a
 * ConsentError or null through one callback.
 */
package consent;

import android.app.Activity;

public interface ConsentRequester {

    interface ConsentRequestCallback {
        void onResult(ConsentError requestConsentError);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestCallback callback);

}
