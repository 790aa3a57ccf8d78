/*
 * Reads one Remote Config value as JSON and keeps the parsed object as its root, for subclasses
 * that check per-language properties. The constructor records the key and the current language,
 * then calls load() at once. load() can be called again to refresh the root from the latest
 * activated values.
 */
package quaderix.commonmodule.firebase_utilities;

import quaderix.commonmodule.utils.CommonUtil;
import app.util2.StringUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractFirebaseJsonConfig {

    /**
     * The language is captured once at construction, so later language changes are not picked up.
     */
    protected final String thisLang;
    private final String firebaseKey;
    private JSONObject jsonObjectRoot = null;
    protected String json;
    protected final Gson gson=new Gson();

    public AbstractFirebaseJsonConfig(String firebaseKey) {
        this.firebaseKey = firebaseKey;
        thisLang = CommonUtil.getLanguage();
        // Runs inside the superclass constructor, so it happens before any subclass fields are
        // initialised.
        load();
    }

    public void load() {
        FirebaseRemoteConfig fbconfig = FirebaseRemoteConfig.getInstance();

        if(fbconfig==null) return;

        json=fbconfig.getString(firebaseKey);

        // An empty value leaves the previous root in place, which is null on the first load.
        // Malformed JSON is rethrown unchecked, so it fails the constructor.
        if(StringUtils.isNotEmpty(json)) {
            try {
                jsonObjectRoot = new JSONObject(json);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public JSONObject getJsonObjectRoot(){
        return jsonObjectRoot;
    }

    public boolean propertyContainsThisLanguage(JSONObject jsonObject, String property){
        // A null object triggers load(), which refreshes the root for later calls, yet this call
        // still returns false because the parameter itself is unchanged. A missing property also
        // gives false.
        if(jsonObject==null) load();
        if(jsonObject==null) return false;
        try {
            String text=jsonObject.getString(property);
            return CommonUtil.firebaseConfigContainsThisLanguage(text);
        } catch (JSONException e) {
            return false;
        }
    }
}
