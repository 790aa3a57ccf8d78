/*
 * Stored preference bean that holds the list of analytics events already recorded, read and
 * written under STATISTICS_PREFERENCE. addEvent keeps the list free of duplicates and calls save
 * only when it actually adds an event.
 */
package it.miteto.statistics;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import java.util.LinkedList;
import java.util.List;

public class StatisticsPreference extends PreferenceBean {

    public static final String KEY = "STATISTICS_PREFERENCE";

    @Override
    public String getKey() {
        return KEY;
    }

    public List<StatisticEventEnum> listEvents = new LinkedList<>();

    public void addEvent(StatisticEventEnum statisticEventEnum) {
        if (!containsEvent(statisticEventEnum)) {
            listEvents.add(statisticEventEnum);
            save();
        }
    }

    public boolean containsEvent(StatisticEventEnum statisticEventEnum) {
        return listEvents.contains(statisticEventEnum);
    }

}
