package quaderix.consentlibrary;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * class that contain information about server response
 */
@Keep
public class ServerResponse {

    /**
     * Boxed so that a missing value stays null rather than false.
     */
    @SerializedName("is_request_in_eea_or_unknown")
    public Boolean isRequestLocationInEeaOrUnknown;

    @SerializedName("ad_network_ids") //key for parser
    public List<AdNetworkLookupResponse> adNetworkLookupResponses;

    /**
     * Has no serialized name, so it is filled from the JSON key "companies".
     */
    public List<AdProvider> companies;
}
