package it.miteto.utility;

import androidx.annotation.Keep;

import quaderix.commonmodule.firebase_utilities.RemoteConfigBase;

import helpers.ShareAppConfig;

import org.json.JSONObject;

/**
 * Reads the "enable_share_app" remote config value as a ShareAppConfig.
 */
@Keep
public class EnableShareAppFirebaseConfig extends RemoteConfigBase {
    public EnableShareAppFirebaseConfig() {
        super("enable_share_app");
    }

    public ShareAppConfig get() {
        try {
            if (getJsonObjectRoot() != null) {
                JSONObject jsonObject = getJsonObjectRoot();
                if (jsonObject != null) {
                    String paramString =  jsonObject.toString();
                    // Maps the whole root JSON object onto ShareAppConfig.
                    return (ShareAppConfig) gson.h(paramString, ShareAppConfig.class);
                }
            }
            // With no remote value, both features default to off.
            ShareAppConfig defaultConfig = new ShareAppConfig();
            defaultConfig.activityListener = false;
            defaultConfig.dopoMem = false;
            return defaultConfig;
        } catch (Exception e) {
            // A parse failure returns null, not the default, so callers must handle null.
            return null;
        }
    }
}
