/*
 * Contract for a consent form source: it reports whether a form is available, loads one for an
 * activity with a ConsentRequest, and resets. Loading reports back through two callbacks, one for
 * dismissal and one for a load failure carrying a ConsentError.
 */
package consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

public interface ConsentManager {

    interface ConsentShowCallback {

        void onDismissed();
    }

    interface ConsentLoadCallback {
        void onLoadFailure(ConsentError formError);
    }

    enum ConsentStatus2 {
         @RecentlyNonNull UNKNOWN,
         @RecentlyNonNull NOT_REQUIRED,
         @RecentlyNonNull REQUIRED
    }

     boolean isConsentFormAvailable();

     void loadForm(Activity activity,
                                   ConsentRequest consentRequest,
                                   ConsentShowCallback consentShowCallback,
                                   ConsentLoadCallback consentLoadCallback);

     void reset() ;



}
