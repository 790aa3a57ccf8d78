/*
 * Reads two AccuracyConfig sections, fused and locationManager, from the FIND_LOCATION_CONFIG
 * remote config JSON, using hard-coded defaults when a section is absent or unreadable.
 */
package it.miteto.utility;

import androidx.annotation.Keep;

import quaderix.commonmodule.firebase_utilities.RemoteConfigBase;

import app.helpers.AccuracyConfig;

import org.json.JSONObject;

@Keep
public class FindLocationFirebaseConfig extends RemoteConfigBase {
    public FindLocationFirebaseConfig() {
        super("FIND_LOCATION_CONFIG");
    }

    /**
     * Returns null both when there is no root and when getJSONObject throws for a missing or
     * non-object key, since the exception is swallowed; the public getters treat either case as a
     * cue for defaults.
     */
    private AccuracyConfig get(String key) {
        try {
            if (getJsonObjectRoot() == null) return null;
            JSONObject jsonObject = getJsonObjectRoot().getJSONObject(key);
            if (jsonObject != null) {
                String paramString =  jsonObject.toString();
                return gson.fromJson(paramString, AccuracyConfig.class);
            }
        } catch (Exception e) {}
        return null;
    }

    public AccuracyConfig getFusedConfig() {
        AccuracyConfig config = get("fused");
        if (config == null) {
            config = new AccuracyConfig();
            config.enabled = true;
            config.minAccuracy = 12;
            config.minAccuracyCriticalTime = 13;
            config.minCountAccuracy = 3;
            config.minTimeSeconds = 10;
            config.criticalTimeSeconds = 16;
        }
        return config;
    }
    public AccuracyConfig getLocationManagerConfig() {
        AccuracyConfig config = get("locationManager");
        // Same defaults as the fused ones except tighter accuracy thresholds, 7 and 8 instead of
        // 12 and 13.
        if (config == null) {
            config = new AccuracyConfig();
            config.enabled = true;
            config.minAccuracy = 7;
            config.minAccuracyCriticalTime = 8;
            config.minCountAccuracy = 3;
            config.minTimeSeconds = 10;
            config.criticalTimeSeconds = 16;
        }
        return config;
    }
}
