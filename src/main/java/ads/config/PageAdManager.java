/*
 * Decides, for each app page, whether a banner or an interstitial ad may show, based on remote
 * per-page settings. getAdConfiguration hands out one cached manager per PagesEnum value and
 * builds it on first request. Each manager loads its page's entry from AdConfigFirebase and
 * reloads it once the entry grows old. canShowBanner and canShowInterstitial combine those
 * settings with the time that onInterstitialShow records. The MAIN page's recorded time also
 * limits the other pages through checkIfAppOpen.
 */
package ads.config;

import it.miteto.adconfig.AdConfigFirebase;
import it.miteto.adconfig.BannerTypeEnum;
import it.miteto.adconfig.LoadStrategyEnum;
import it.miteto.utility.PagesEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import miteto.core.AppPreferences;

public class PageAdManager {

    /**
     * Replaced by every load on any page, possibly with null, so all managers share the latest
     * fetch.
     */
    public static AdConfig adConfig;
    /**
     * Every access is synchronized on the map itself, so two first requests for the same page get
     * the same instance.
     */
    private static final Map<PagesEnum,PageAdManager> configs=new HashMap<>();

    private final PagesEnum page;
    private PageConfig pageConfig;
    /**
     * Stays 0 until load finds a matching entry, and while it is 0 each getPageConfig call loads
     * again.
     */
    private long lastGet = 0L;
    private long lastTimeInterstitialShow = 0L;

    /**
     * Fallback used when the page has no remote entry: banner on, interstitial off. Its null
     * filter is never read because useFilter is false.
     */
    private static final PageConfig defaultPageConfig = new PageConfig(
            null,
            Boolean.TRUE,
            new BannerConfig(
                    Boolean.TRUE,
                    false,
                    LoadStrategyEnum.ALTO,
                    BannerTypeEnum.NATIVE_BANNER
            ),
            new InterstitialConfig(
                    Boolean.FALSE,
                    Boolean.FALSE,
                    null,
                    false,
                    LoadStrategyEnum.ALTO
            )
    );


    private PageAdManager(PagesEnum page) {
        this.page= page;
        load();
    }

    /**
     * Returns true at once when the setting allows it. Otherwise MAIN must never have recorded an
     * interstitial, or have recorded one at least 30 whole minutes ago: 29 minutes gives false, 30
     * gives true.
     */
    private boolean checkIfAppOpen(boolean fromConfig){
        if(fromConfig)return true;

        PageAdManager mainPageConfig = PageAdManager.getAdConfiguration(PagesEnum.MAIN);
        if(mainPageConfig.lastTimeInterstitialShow==0L)return true;

        long diff = System.currentTimeMillis()-mainPageConfig.lastTimeInterstitialShow;
        long diffInMinutes= TimeUnit.MILLISECONDS.toMinutes(diff);

        return diffInMinutes>=30L;
    }

    /**
     * After clearing, the next request for each page builds a fresh manager, which loads again and
     * starts with no recorded interstitial time.
     */
    public static void clearMap(){
        synchronized (configs){
            configs.clear();
        }
    }

    public static PageAdManager getAdConfiguration(PagesEnum page){
        synchronized (configs){
            PageAdManager pageAdManager=configs.get(page);
            if(pageAdManager==null){
                pageAdManager=new PageAdManager(page);
                configs.put(page,pageAdManager);
            }
            return pageAdManager;
        }
    }

    /**
     * The page name is matched ignoring case against PagesEnum.toString. When no entry matches,
     * pageConfig keeps its previous value and lastGet is not updated.
     */
    private void load() {
        adConfig = new AdConfigFirebase().get();
        if(adConfig!=null){
            for(PageConfig pageConfig:adConfig.pageConfigs)
                if(pageConfig.name.equalsIgnoreCase(page.toString())){
                    this.pageConfig=pageConfig;
                    lastGet=System.currentTimeMillis();
                    break;
                }
        }
    }

    public boolean canShowBanner(){
        if(!getPageConfig().banner.enabled)return false;
        if(!checkIfAppOpen(getPageConfig().banner.showIfAppOpenShown))return false;

        // The banner is refused only when an interstitial could show here, consent is off and this
        // page's last show is 50 or fewer whole seconds old. For example, 50.9 seconds truncates
        // to 50 and blocks, while 51 seconds allows.
        boolean showInterstitial=canShowInterstitial();
        long diff = System.currentTimeMillis() - lastTimeInterstitialShow;
        long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);

        return !showInterstitial || getPageConfig().consentBannerAndInterstitial || diffInSeconds>50L;
    }

    public boolean canShowInterstitial(){
        if(!getPageConfig().interstitial.enabled)return false;
        // MAIN skips the cross-page wait, because the time being checked is MAIN's own.
        if(!page.equals(PagesEnum.MAIN) && !checkIfAppOpen(getPageConfig().interstitial.showIfAppOpenShown))return false;
        if(!getPageConfig().interstitial.useFilter)return true;

        AppPreferences prefs=AppPreferences.getInstance();
        long appOpenCount=prefs.getCountOpenApp();

        FilterConfig filter = getPageConfig().interstitial.filter;

        // Example with minCountAppOpen 3 and countMultiple 2: counts 1, 2, 3 and 5 fail, while 4
        // and 6 pass. A countMultiple of 0 throws ArithmeticException.
        if(appOpenCount<filter.minCountAppOpen)return false;
        if(appOpenCount % filter.countMultiple !=0L)return false;
        long diff = System.currentTimeMillis() - lastTimeInterstitialShow;
        long diffInMinutes= TimeUnit.MILLISECONDS.toMinutes(diff);

        // Minutes are truncated, so with minMinutesAgo 5 a show 4 minutes 59 seconds ago still
        // blocks.
        if(diffInMinutes<filter.minMinutesAgo && lastTimeInterstitialShow!=0)return false;
        return true;
    }

    public PageConfig getPageConfig() {
        // toHours truncates, so a reload needs three whole hours: after 2 hours 59 minutes the
        // cached entry is still used.
        if(pageConfig==null ||lastGet==0L || TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis()-lastGet)>2)load();
        return pageConfig==null? defaultPageConfig :pageConfig;
    }

    public void onInterstitialShow() {
        lastTimeInterstitialShow = System.currentTimeMillis();
    }
}
