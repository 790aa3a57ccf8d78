package admodel;

import org.json.JSONObject;

/**
 * One format of the app's own ad: its image, where a click leads, the button text and when it may
 * show (from the minCount-th open, then every interval opens, at most maxViews times).
 */
public class AdSettings {

    private boolean enabled;
    private long minCount;
    private long interval;
    private int maxViews;
    private String imageUrl;
    private String clickUrl;
    private String buttonText;

    /**
     * Absent keys take the opt defaults: not enabled, 0 for the numbers and "" for the texts. For
     * example, {"enabled":true,"minCount":3} gives interval 0 and maxViews 0.
     */
    static AdSettings fromJson(JSONObject json) {
        AdSettings settings = new AdSettings();
        settings.enabled = json.optBoolean("enabled");
        settings.minCount = json.optLong("minCount");
        settings.interval = json.optLong("interval");
        settings.maxViews = json.optInt("maxViews");
        settings.imageUrl = json.optString("imageUrl");
        settings.clickUrl = json.optString("clickUrl");
        settings.buttonText = json.optString("buttonText");
        return settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getMinCount() {
        return minCount;
    }

    public long getInterval() {
        return interval;
    }

    public int getMaxViews() {
        return maxViews;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getButtonText() {
        return buttonText;
    }
}
