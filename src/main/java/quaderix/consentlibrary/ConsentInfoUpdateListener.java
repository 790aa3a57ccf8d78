/*
 * A callback that receives either the updated consent status or a description of why the update
 * failed.
 */
package quaderix.consentlibrary;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
