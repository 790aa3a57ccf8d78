/*
 * Interstitial settings for a page: the enable flag, whether the Filter applies, and whether the
 * ad may appear within 30 minutes of an interstitial on the MAIN page.
 */
package it.miteto.adconfig;

public class Interstitial {

    public Filter filter;
    public Boolean enabled;
    public Boolean useFilter;
    public boolean showIfAppOpenShown;

    public Interstitial(){}

    public Interstitial(Boolean enabled, Boolean useFilter, Filter filter, boolean showIfAppOpenShown) {
        this.enabled = enabled;
        this.useFilter = useFilter;
        this.filter = filter;
        this.showIfAppOpenShown = showIfAppOpenShown;
    }
}
