/*
 * Settings for one page. name is matched against the page enum, and consentBannerAndInterstitial
 * set to true lets the banner show alongside an interstitial.
 */
package ads.config;

public class PageConfig {

    public String name;
    public Boolean consentBannerAndInterstitial;
    public BannerConfig banner;
    public InterstitialConfig interstitial;


    public PageConfig(String name, Boolean consentBannerAndInterstitial, BannerConfig banner, InterstitialConfig interstitial) {
        this.name = name;
        this.consentBannerAndInterstitial = consentBannerAndInterstitial;
        this.banner = banner;
        this.interstitial = interstitial;
    }

    public PageConfig() {
    }


}
