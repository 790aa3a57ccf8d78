/*
 * Looks up, in the deeplink_config remote config JSON, the string stored under the key held in
 * thisLang.
 */
package it.miteto.utility;

import androidx.annotation.Keep;

import quaderix.commonmodule.firebase_utilities.RemoteConfigBase;

import app.util2.StringUtils;

import org.json.JSONObject;

@Keep
public class FirebaseDeepLinkConfig extends RemoteConfigBase {
    public FirebaseDeepLinkConfig() {
        super("deeplink_config");
    }
    public String getDeepLinkForThisLang() {
        try {
            if (getJsonObjectRoot() != null) {
                JSONObject jsonObject = getJsonObjectRoot();
                // Returns null when there is no root, thisLang is empty, the key is absent, or
                // reading it throws.
                if (StringUtils.isNotEmpty(thisLang)) {
                    if (jsonObject.has(thisLang))
                        return jsonObject.getString(thisLang);
                }
            }
        } catch (Exception e) {}
        return null;
    }
}
