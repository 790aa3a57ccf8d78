/*
 * Keeps an ordered list of StepEventEnum values under the key in KEY.
 */
package it.miteto.steps;

import androidx.annotation.Keep;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class StepsPreference extends PreferenceBean {
    public static final String KEY = "STEPS_PREFERENCE";

    @Override
    public String getKey() {
        return KEY;
    }

    public List<StepEventEnum> listEvents = new ArrayList<>();
    public void addEvent(StepEventEnum stepEventEnum) {
        // Skips events already present, so each event is kept once and save() runs only when the
        // list grows.
        if (!containsEvent(stepEventEnum)) {
            listEvents.add(stepEventEnum);
            save();
        }
    }
    public boolean containsEvent(StepEventEnum stepEventEnum) {
        return listEvents.contains(stepEventEnum);
    }
}
