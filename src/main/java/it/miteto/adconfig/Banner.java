/*
 * Banner settings for a page: whether it is enabled, and whether it may appear even when the MAIN
 * page showed an interstitial within the last 30 minutes.
 */
package it.miteto.adconfig;

public class Banner {

    public Boolean enabled;
    public boolean showIfAppOpenShown;

    public Banner(){}

    public Banner(Boolean enabled, boolean showIfAppOpenShown) {
        this.enabled = enabled;
        this.showIfAppOpenShown = showIfAppOpenShown;
    }
}
