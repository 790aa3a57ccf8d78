/*
 * Holds the list of per-page ad settings that PageAdManager searches by page name.
 */
package ads.config;

import java.util.List;

public class AdConfig {

    public List<PageConfig> pageConfigs;

    public AdConfig(List<PageConfig> pageConfigs) {
        this.pageConfigs = pageConfigs;
    }

}
