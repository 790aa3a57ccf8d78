/*
 * Reads the JSON root that the remote-config base class provides for "adpers" and turns it into an
 * AdConfig. A missing root or any exception yields null, and exceptions are also recorded with
 * Crashlytics and logged.
 */
package ads;

import admodel.AdConfig;

import quaderix.commonmodule.firebase_utilities.RemoteConfigBase;

import app.util.Logger;

import org.json.JSONObject;

public class AdConfigLoader extends RemoteConfigBase {


    public AdConfigLoader() {
        super("adpers");
    }

    public AdConfig loadConfig() {

        try {
            JSONObject jsonObjectRoot = getJsonObjectRoot();
            if (jsonObjectRoot != null) {
                AdConfig adConfig = new AdConfig();
                adConfig.fromJson(jsonObjectRoot);
                return adConfig;

            }
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            Logger.logThrowable(getClass(), e);
        }
        return null;
    }



}
