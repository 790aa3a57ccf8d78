/*
 * Stores string-to-string data sets in a map keyed by the millisecond time each was added, and
 * calls save() after each change.
 */
package it.miteto.settings;

import androidx.annotation.Keep;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import java.util.HashMap;
import java.util.Map;

@Keep
public class CloudMessagingPersistentData extends PreferenceBean {
    public static final String KEY = "CMPD";

    @Override
    public String getKey() {
        return KEY;
    }

    private Map<Long, Map<String, String>> map;
    public Map<Long, Map<String, String>> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }
    public void putData(Map<String,String> data) {
        // Two calls in the same millisecond share a key, so the later data set replaces the
        // earlier one.
        getMap().put(System.currentTimeMillis(), data);
        save();
    }
    public void clearMap() {
        if (map != null) {
            map.clear();
            map = null;
            save();
        }
    }
}
