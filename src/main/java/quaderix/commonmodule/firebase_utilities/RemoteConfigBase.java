/*
 * Base for remote-config readers: the constructor records the key and device language code, then
 * loads the key's string value and parses it into a JSON root that subclasses query. An empty
 * value leaves the root null, and unparsable JSON throws out of the constructor as a
 * RuntimeException.
 */
package quaderix.commonmodule.firebase_utilities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import app.util2.DialogUtils;
import app.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RemoteConfigBase
{
	protected final Gson gson = new Gson();
	protected String json;
	private final String firebaseKey;
	protected final String thisLang;
	private JSONObject jsonObjectRoot = null;


	public JSONObject getJsonObjectRoot()
	{
		return jsonObjectRoot;
	}

	public RemoteConfigBase(String firebaseKey)
	{
		this.firebaseKey = firebaseKey;
		thisLang = DialogUtils.getLanguageCode();
		// Runs inside the superclass constructor, before any subclass field initialisers or
		// constructor body.
		load();
	}

	public void load()
	{
		FirebaseRemoteConfig conf = FirebaseRemoteConfig.getInstance();

		if (conf != null)
		{
			json = conf.getString(firebaseKey);

			if (StringUtils.isNotEmpty(json))
			{

				try
				{
					jsonObjectRoot = new JSONObject(json);
				}catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		else
		{

			return;
		}
	}

	public boolean propertyContainsThisLanguage(JSONObject jsonObject, String idProperty)
	{
		if (jsonObject == null)
		{
			load();
		}
		// A null object reports the property as absent.
		if (jsonObject == null)
		{
			return false;
		}

		try
		{
			return DialogUtils.matchesLocale(jsonObject.getString(idProperty));
		}
		catch (JSONException ex)
		{
			// A config without the property leaves it off for every language.
			return false;
		}
	}
}
