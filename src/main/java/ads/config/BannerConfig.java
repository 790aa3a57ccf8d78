/*
 * Banner settings for one page. bannerType starts as ADAPTIVE_BANNER only when the no-argument
 * constructor is used, because the four-argument constructor overwrites it, even with null.
 * enabled is a Boolean that PageAdManager unboxes, so a null value throws.
 */
package ads.config;

import it.miteto.adconfig.BannerTypeEnum;
import it.miteto.adconfig.LoadStrategyEnum;

public class BannerConfig {

    public Boolean enabled;
    public boolean showIfAppOpenShown;
    public LoadStrategyEnum loadStrategy;
    public BannerTypeEnum bannerType = BannerTypeEnum.ADAPTIVE_BANNER;

    public BannerConfig(Boolean enabled, boolean showIfAppOpenShown, LoadStrategyEnum loadStrategy,BannerTypeEnum bannerType) {
        this.enabled = enabled;
        this.showIfAppOpenShown = showIfAppOpenShown;
        this.loadStrategy = loadStrategy;
        this.bannerType = bannerType;
    }
    public BannerConfig() {
    }
}
