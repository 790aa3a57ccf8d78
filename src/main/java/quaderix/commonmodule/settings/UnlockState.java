/*
 * Two purchase flags persisted as a PreferenceBean. With nothing stored, PreferenceBean.get
 * returns an instance in which both flags are false, their field defaults.
 */
package quaderix.commonmodule.settings;

import androidx.annotation.Keep;

import quaderix.commonmodule.shared_preference.PreferenceBean;

/**
 * What the user has unlocked, kept under UNLOCK_STATE; each change is saved at once.
 */
@Keep
public class UnlockState extends PreferenceBean
{
    public static final String KEY = "UNLOCK_STATE";

    private boolean purchasedUnlockAds = false;
    /**
     * Only set here and never cleared: unlike the ads flag, nothing in this class turns it back to
     * false.
     */
    private boolean firstPurchasesQueryExecuted = false;

    @Override
    public String getKey()
    {
        return KEY;
    }

    public boolean isPurchasedUnlockAds()
    {
        return purchasedUnlockAds;
    }

    public void setAdsPurchased()
    {
        this.purchasedUnlockAds = true;
        save();
    }

    public void removeAdsPurchased()
    {
        this.purchasedUnlockAds = false;
        save();
    }

    public boolean isFirstPurchasesQueryExecuted()
    {
        return firstPurchasesQueryExecuted;
    }

    public void setFirstPurchasesQueryExecuted()
    {
        this.firstPurchasesQueryExecuted = true;
        save();
    }
}
