/*
 * Holds the thresholds that PageAdManager.canShowInterstitial applies when filtering is on: a
 * minimum app-open count, a divisor that the count must be a multiple of, and a minimum number of
 * minutes between shows.
 */
package ads.config;

public class FilterConfig {
    public Integer minCountAppOpen;
    public Integer countMultiple;
    public Integer minMinutesAgo;

    public FilterConfig(Integer minCountAppOpen, Integer countMultiple, Integer minMinutesAgo) {
        this.minCountAppOpen = minCountAppOpen;
        this.countMultiple = countMultiple;
        this.minMinutesAgo = minMinutesAgo;
    }

    public FilterConfig() {

    }
}
