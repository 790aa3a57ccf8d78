/*
 * Operations that AdmobConsentService forwards to whichever consent strategy it picked.
 */
package quaderix.commonmodule.admobconsent;

import android.app.Activity;

public interface IAdmobConsent {

    void reset(Activity activity, String pubId);

    void checkConsent(Activity activity, String pubId, boolean forceToCheck);

    boolean isConsentRequired();
}
