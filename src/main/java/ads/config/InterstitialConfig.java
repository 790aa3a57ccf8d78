/*
 * Interstitial settings for one page. enabled and useFilter are Boolean objects that PageAdManager
 * unboxes, so null values throw.
 */
package ads.config;

import it.miteto.adconfig.LoadStrategyEnum;

public class InterstitialConfig {

    public Boolean enabled;
    public Boolean useFilter;
    /**
     * Read only when useFilter is true, so it may be null otherwise, as it is in the default page
     * config.
     */
    public FilterConfig filter;
    public boolean showIfAppOpenShown;
    public LoadStrategyEnum loadStrategy;




    public InterstitialConfig(Boolean enabled, Boolean useFilter, FilterConfig filter, boolean showIfAppOpenShown, LoadStrategyEnum loadStrategy) {
        this.enabled = enabled;
        this.useFilter = useFilter;
        this.filter = filter;
        this.showIfAppOpenShown = showIfAppOpenShown;
        this.loadStrategy = loadStrategy;
    }

    public InterstitialConfig() {
    }
}
