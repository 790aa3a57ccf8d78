/*
 * Consent levels that Gson reads from lowercase JSON strings; @Keep preserves the constants
 * through code shrinking.
 */
package quaderix.consentlibrary;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum ConsentStatus {

    @SerializedName("unknown")
    UNKNOWN,

    @SerializedName("non_personalized")
    NON_PERSONALIZED,

    @SerializedName("personalized")
    PERSONALIZED
}
