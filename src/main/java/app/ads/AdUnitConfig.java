/*
 * Immutable description of one ad unit: a string resource id, an ad type and a label, all fixed at
 * construction.
 */
package app.ads;

import android.app.Activity;

import quaderix.commonmodule.services.admob.AdTypeEnum;

public class AdUnitConfig {
    private final int stringResId;
    private final AdTypeEnum adType;
    private final String label;

    /**
     * Looks the id up through the given activity on every call, so the text follows that
     * activity's current resources; an id missing from them makes getString throw.
     */
    public String resolveString(Activity activity){
        return activity.getString(stringResId);
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public String getLabel() {
        return label;
    }

    public AdUnitConfig(int stringResId, AdTypeEnum adType, String label) {
        this.stringResId = stringResId;
        this.adType = adType;
        this.label = label;
    }

    public int getStringResId() {
        return stringResId;
    }
}
