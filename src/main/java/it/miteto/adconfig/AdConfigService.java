/*
 * Decides, page by page, whether a banner or an interstitial may be shown. One cached instance per
 * PagesEnum loads its PageConfig from the Firebase-backed AdConfig and reloads it when it is
 * missing or stale, falling back to a default with the banner on and the interstitial off. Each
 * instance records when its interstitial was last shown. That time drives its own frequency filter
 * and the banner delay, and the MAIN instance's time also limits interstitials and banners on the
 * other pages.
 */
package it.miteto.adconfig;

import it.miteto.SharePreferenceService;
import it.miteto.utility.PagesEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AdConfigService {

    public static AdConfig adConfig;
    private static final PageConfig defaultPageConfig = new PageConfig(null, false,
            new Banner(true, false),
            new Interstitial(false, false,null,false));

    /**
     * The per-page cache that getAdConfiguration fills on the first request for a page.
     */
    private static final Map<PagesEnum, AdConfigService> configs = new HashMap<>();

    private final PagesEnum page;
    private PageConfig pageConfig;
    /**
     * Zero means no matching page was ever found, and each getPageConfig call then forces a load.
     */
    private long lastGet = 0;
    private long lastTimeInterstitialShow = 0;

    private AdConfigService(PagesEnum page) {
        this.page = page;
        load();
    }

    public static AdConfigService getAdConfiguration(PagesEnum page) {
        AdConfigService config = configs.get(page);
        if(config == null) {
            config = new AdConfigService(page);
            configs.put(page, config);
        }
        return config;
    }

    public PageConfig getPageConfig() {
        if (pageConfig == null
                || lastGet == 0 || TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastGet) > 2) {
            load(); //if ad configuration was not loaded or its to update, load it
        }

        return pageConfig == null ? defaultPageConfig : pageConfig;
    }

    /**
     * Blocks the ad only when the flag is false and the MAIN page showed an interstitial under 30
     * minutes ago. For example, 29 minutes blocks it and 30 allows it.
     */
    private boolean checkIfAppOpen(boolean showIfAppOpenShown){
        if (showIfAppOpenShown)
            return true;
        else{
            //controllo se ho mostrato una pubblicità negli ultimi 30m
            AdConfigService adConfig = AdConfigService.getAdConfiguration(PagesEnum.MAIN);
            long lastTimeInterstitialShowPage = adConfig.lastTimeInterstitialShow;
            if (lastTimeInterstitialShowPage == 0)
                return true;

            long diffLastShown = System.currentTimeMillis() - lastTimeInterstitialShowPage;
            long minutiTraUltimaPubbUtenteGestoAzione = TimeUnit.MILLISECONDS.toMinutes(diffLastShown);
            if (minutiTraUltimaPubbUtenteGestoAzione >= 30) {
                //se è passato piu di 30m
                return true;
            }
            return false;
        }
    }

    /**
     * The checks run in order: the interstitial must be enabled, non-MAIN pages must pass the MAIN
     * 30-minute gate, and then the filter applies if useFilter is set. For example, with
     * minCountAppOpen 5 and countMultiple 3, open count 6 passes and 7 fails. After that, at least
     * minMinutesAgo must have passed since this page's last interstitial, unless it was never
     * shown.
     */
    public boolean canShowInterstitial() {
        if ( ! getPageConfig().interstitial.enabled)
            return false;

        if (page.equals(PagesEnum.MAIN) == false) {
            if (checkIfAppOpen(getPageConfig().interstitial.showIfAppOpenShown) == false)
                return false;
        }

        if (! getPageConfig().interstitial.useFilter)
            return true;

        SharePreferenceService sharePreferenceService= SharePreferenceService.getInstance();
        Filter filter = getPageConfig().interstitial.filter;
        long countOpenApp = sharePreferenceService.getCountOpenApp();

        if (countOpenApp < filter.minCountAppOpen)
            return false;

        if (countOpenApp % filter.countMultiple != 0)
            return false;

        long currentTimeStamp = System.currentTimeMillis();
        long lastInterstitialShowTimeStamp = lastTimeInterstitialShow;
        //se è passato almeno...
        long diffLastShown = currentTimeStamp - lastInterstitialShowTimeStamp;
        long minutiTraUltimaPubb = TimeUnit.MILLISECONDS.toMinutes(diffLastShown);
        return ( minutiTraUltimaPubb >= filter.minMinutesAgo ) || lastInterstitialShowTimeStamp == 0;
    }

    /**
     * After its own enable flag and the MAIN gate, the banner shows if no interstitial is due now,
     * or the page allows both together, or more than 50 seconds have passed since this page's
     * interstitial.
     */
    public boolean canShowBanner()
    {
        if ( ! getPageConfig().banner.enabled)
            return false;

        if (! checkIfAppOpen(getPageConfig().banner.showIfAppOpenShown))
            return false;

        boolean isCanShowInterstitial = canShowInterstitial();
        long diffLastShown = System.currentTimeMillis() - lastTimeInterstitialShow;
        long secondsTraUltimaPubb = TimeUnit.MILLISECONDS.toSeconds(diffLastShown);

         return !isCanShowInterstitial || getPageConfig().consentBannerAndInterstitial ||
                 secondsTraUltimaPubb > 50;
    }

    /**
     * Callers must call this when the interstitial actually appears, or the time-based limits
     * never start counting.
     */
    public void onInterstitialShow() {
        lastTimeInterstitialShow = System.currentTimeMillis();
    }

    /**
     * The static adConfig is overwritten on every load, even with null. pageConfig and lastGet
     * change only when a page name matches the enum name ignoring case, so a missing page keeps
     * the old config and is retried on each call.
     */
    private void load() {
        AdConfigFirebase adConfigUtilityFirebase = new AdConfigFirebase();
        AdConfig adConfig =  adConfigUtilityFirebase.get();

        AdConfigService.adConfig = adConfig;
        if (adConfig != null) {

            for(PageConfig pageConfig : adConfig.pageConfigs) {
                if(pageConfig.name.equalsIgnoreCase(page.toString())) {
                    this.pageConfig = pageConfig;

                    //if pageConfig was founded change last get to check for new fetch
                    this.lastGet = System.currentTimeMillis();
                    break;
                }
            }
        }
    }

}
