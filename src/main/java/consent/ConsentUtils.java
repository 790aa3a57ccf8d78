/*
 * Static entry points over the q5.a_2 instance obtained for a context. requestConsent reports
 * success at once, with a null error, when the ConsentManager says a form is available. Otherwise
 * it calls p1_2.a(), builds an i0_2 from the activity and callback, and passes it to the k0_2 from
 * c(), which answers through the same onResult.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import q5.i0_2;
import q5.k0_2;
import q5.p1_2;

public abstract class ConsentUtils {
    public interface ConsentInfoCallback {
        void onConsentInfoUpdated(ConsentRequester consentRequester);
    }

    public interface ConsentFailureCallback {
        void onConsentFailed(ConsentError ConsentError);
    }

    public static ConsentManager getConsentInformation(Context context) {
        q5.a_2 consentInformation =
                q5.a_2.a(context);

        return consentInformation.b();
    }

    public static void requestConsent(Activity context, ConsentRequester.ConsentRequestCallback callback) {
        ConsentManager consentInformation=
                q5.a_2.a(context)
                        .b();

        if (consentInformation.isConsentFormAvailable()) {

            callback.onResult(null);

            return;
        }




        k0_2 consentInformation2=

                q5.a_2.a(context).c();


        p1_2.a();
        i0_2 consentRequestParametersBuilder = new i0_2(context, callback);

        consentInformation2.b(consentRequestParametersBuilder,
                callback::onResult);

    }

}
