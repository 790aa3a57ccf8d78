package it.miteto.adconfig;

public class PageConfig {

    public String name;
    // variabile alla quale "sono legate" le altre: se è true il banner è visibile anche quando c'è pubblicità a tutto schermo
    public Boolean consentBannerAndInterstitial;
    public Banner banner;
    public Interstitial interstitial;
    public PageConfig(){}


    public PageConfig(String name, Boolean consentBannerAndInterstitial, Banner banner, Interstitial interstitial) {
        this.name = name;
        this.consentBannerAndInterstitial = consentBannerAndInterstitial;
        this.banner = banner;
        this.interstitial = interstitial;

    }

}
