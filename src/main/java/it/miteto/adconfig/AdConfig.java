/*
 * Holds the list of per-page ad settings that AdConfigFirebase supplies and AdConfigService
 * searches by page name.
 */
package it.miteto.adconfig;

import java.util.List;

public class AdConfig {

    public List<PageConfig> pageConfigs;

    public AdConfig(List<PageConfig> pageConfigs) {
        this.pageConfigs = pageConfigs;
    }

}
