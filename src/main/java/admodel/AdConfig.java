package admodel;

import org.json.JSONObject;

/**
 * The app's own ad, read from the remote config "adpers": its id, the app it promotes (target) and
 * an optional banner and interstitial. Two configs are equal when their JSON is the same.
 */
public class AdConfig {

    private String json;
    private String id;
    private String target;
    private AdSettings banner;
    private AdSettings interstitial;

    /**
     * Every field is replaced on each call. A missing id or target becomes "" through optString,
     * and a missing or non-object banner or interstitial becomes null.
     */
    public void fromJson(JSONObject root) {
        // The whole JSON text is kept for equals and hashCode, so fromJson must run first or both
        // throw NullPointerException.
        json = root.toString();
        id = root.optString("id");
        target = root.optString("target");
        JSONObject bannerJson = root.optJSONObject("banner");
        banner = bannerJson == null ? null : AdSettings.fromJson(bannerJson);
        JSONObject interstitialJson = root.optJSONObject("interstitial");
        interstitial = interstitialJson == null ? null : AdSettings.fromJson(interstitialJson);
    }

    public String getId() {
        return id;
    }

    public String getTarget() {
        return target;
    }

    public AdSettings getBanner() {
        return banner;
    }

    public AdSettings getInterstitial() {
        return interstitial;
    }

    /**
     * No banner section at all counts as disabled.
     */
    public boolean isBannerEnabled() {
        return banner != null && banner.isEnabled();
    }

    public boolean isInterstitialEnabled() {
        return interstitial != null && interstitial.isEnabled();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdConfig && json.equals(((AdConfig) o).json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }
}
