/*
 * Turns the remote config root for enable_share_app into a StartOptions via gson.
 */
package it.miteto.utility;

import androidx.annotation.Keep;

import quaderix.commonmodule.firebase_utilities.RemoteConfigBase;

import app.helpers.StartOptions;

import org.json.JSONObject;

/**
 * Reads the "enable_share_app" remote config value as a StartOptions.
 */
@Keep
public class EnableShareAppFirebaseConfig extends RemoteConfigBase {
    public EnableShareAppFirebaseConfig() {
        super("enable_share_app");
    }

    public StartOptions get() {
        try {
            // When no root object is available, control falls through to defaults with
            // activityListener and dopoMem both false.
            if (getJsonObjectRoot() != null) {
                JSONObject jsonObject = getJsonObjectRoot();
                if (jsonObject != null) {
                    String paramString =  jsonObject.toString();
                    // Maps the whole root JSON object onto StartOptions.
                    return gson.fromJson(paramString, StartOptions.class);
                }
            }
            StartOptions defaultConfig = new StartOptions();
            defaultConfig.activityListener = false;
            defaultConfig.dopoMem = false;
            return defaultConfig;
        } catch (Exception e) {
            // Any failure while reading or parsing yields null rather than the defaults, so
            // callers must handle a null result.
            return null;
        }
    }
}
