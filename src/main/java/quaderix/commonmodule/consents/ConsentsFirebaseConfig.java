/*
 * Reads document URLs from the CONSENTS_CONFIG remote JSON, where each document maps language
 * codes to URLs, preferring the device language, then "en", then "it".
 */
package quaderix.commonmodule.consents;

import androidx.annotation.Keep;

import quaderix.commonmodule.firebase_utilities.RemoteConfigBase;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ConsentsFirebaseConfig extends RemoteConfigBase
{


	public ConsentsFirebaseConfig()
	{
		super("CONSENTS_CONFIG");
	}

	private String getUrlDocument(String key)
	{
		try
		{
			JSONObject rootObj = getJsonObjectRoot();
			// Without config the root is null and this throws NullPointerException, not caught
			// here; the public getters catch it and return null.
			JSONObject obj = rootObj.getJSONObject(key);

			// With language "fr" and an object holding only "en" and "it", the "en" URL is
			// returned.
			if (obj.has(thisLang))
			{
				return obj.getString(thisLang);
			}
			if (obj.has("en"))
			{
				return obj.getString("en");
			}
			else
			{
				return obj.getString("it");
			}
		}catch (JSONException ignore)
		{
		}
		return null;
	}

	public String getUrlCondizioniUso()
	{
		try
		{
			return getUrlDocument("condizioni_uso");
		}
		catch (Exception ignore)
		{
		}

		return null;
	}

	public String getUrlPrivacyPolicy()
	{
		try
		{
			return getUrlDocument("privacy_policy");
		}
		catch (Exception ignore)
		{
		}
		return null;
	}


	public boolean isEnabledForUserLang()
	{
		// No config at all counts as enabled for every language.
		if (getJsonObjectRoot() == null) return true;
		return propertyContainsThisLanguage(getJsonObjectRoot(), "enabled_langs");
	}

	public boolean isInit()
	{
		try
		{
			// getUrlCondizioniUso catches all exceptions itself and gives null while the config
			// is missing or empty.
			return getUrlCondizioniUso() != null;
		}

		catch (Exception ignore)
		{}
		return false;
	}
}
