package quaderix.consentlibrary;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Kept so shrinking does not rename the fields Gson fills by name.
 */
@Keep
public class AdNetworkLookupResponse {
    // True if the ad network does not appear in the lookup service.
    @SerializedName("not_found")
    public boolean notFound;
    // True if the ad network lookup failed.
    @SerializedName("lookup_failed")
    public boolean lookupFailed;
    /**
     * Set when the ad network serves only non-personalized ads.
     */
    @SerializedName("is_npa")
    public boolean isNPA;

    // The ad network ID.
    @SerializedName("ad_network_id")
    public String id;

    // The list of company IDs associated with the ad network.
    @SerializedName("company_ids")
    public List<String> companyIds;
}
