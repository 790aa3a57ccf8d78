/*
 * Preference bean shaped like the other rate beans, storing one integer rate state under a key
 * built from the package name when the class loads.
 */
package quaderix.commonmodule.activitylistener.rate;

import androidx.annotation.Keep;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import quaderix.commonmodule.application.AurumApplication;

@Keep
public class RateSettings extends PreferenceBean
{
	public static final String KEY = AurumApplication.getContext().getPackageName() + "_RATE_SETTINGS";
	public static final int RATE_STATE_RATED = 0;
	public static final int RATE_STATE_MAI = 1;
	public static final int RATE_STATE_DOPO = 2;

	/**
	 * Starts at -1, matching none of the RATE_STATE codes.
	 */
	public int rateState = -1;

	@Override
	public String getKey()
	{
		return KEY;
	}

}
