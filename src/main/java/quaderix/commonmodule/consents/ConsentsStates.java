/*
 * Persisted approval flag under the fixed key CONSENTS_STATE; approval is one-way, since
 * setApproved sets true and saves at once and nothing here sets it back.
 */
package quaderix.commonmodule.consents;

import androidx.annotation.Keep;

import quaderix.commonmodule.shared_preference.PreferenceBean;

@Keep
public class ConsentsStates extends PreferenceBean
{
    public static final String KEY = "CONSENTS_STATE";

	private boolean approved = false;

	@Override
	public String getKey()
	{
		return KEY;
	}

    public boolean isApproved()
    {
        return approved;
    }

    public void setApproved()
    {
        this.approved = true;
        save();
    }



}
