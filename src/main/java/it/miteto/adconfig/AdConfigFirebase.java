/*
 * Maps the remote-config value under the key "AD_CONFIG" to an AdConfig. It does this by turning
 * the inherited JSON root back into a string and parsing that string with the inherited gson
 * instance.
 */
package it.miteto.adconfig;

import androidx.annotation.Keep;

import ads.config.AdConfig;

import quaderix.commonmodule.firebase_utilities.RemoteConfigBase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

@Keep
public class AdConfigFirebase extends RemoteConfigBase {

    public AdConfigFirebase() {
        super("AD_CONFIG");
    }

    public AdConfig get() {
        try {
            if (getJsonObjectRoot() == null)
                return null;
            JSONObject result = getJsonObjectRoot();
            String jsonStringResult = null;
            if (result != null) {
                jsonStringResult = result.toString();
                return gson.fromJson(jsonStringResult, AdConfig.class);
            }

        } catch (Exception ex) {
            // Read or parse failures are sent to Crashlytics, so callers get null both when there
            // is no config and when the config is broken.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return null;
    }


}
