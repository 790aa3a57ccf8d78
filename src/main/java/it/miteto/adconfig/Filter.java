/*
 * Frequency rules for interstitials: a minimum number of app opens, a divisor the open count must
 * divide by, and the minimum minutes since the last show.
 */
package it.miteto.adconfig;

public class Filter {

    public Integer countMultiple;
    public Integer minCountAppOpen;
    public Integer minMinutesAgo;

    public Filter(){}


    /**
     * The parameter order (min opens, multiple, minutes) differs from the order the fields are
     * declared in.
     */
    public Filter(Integer minCountAppOpen, Integer countMultiple, Integer minMinutesAgo) {
        this.countMultiple = countMultiple;
        this.minCountAppOpen = minCountAppOpen;
        this.minMinutesAgo = minMinutesAgo;
    }
}
