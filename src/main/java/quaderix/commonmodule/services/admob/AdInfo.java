/*
 * Immutable description of one ad unit: a string resource id whose value is the ad unit id, an ad
 * type, and a label used in log lines. AdCache keys its entries by the resource id.
 */
package quaderix.commonmodule.services.admob;

import android.app.Activity;

public class AdInfo {
    private final int resId;

    private final AdTypeEnum adTypeEnum;
    private final String descriptionForLog;


    public AdInfo(int resId, AdTypeEnum adTypeEnum, String descriptionForLog) {
        this.resId = resId;

        this.adTypeEnum = adTypeEnum;
        this.descriptionForLog = descriptionForLog;
    }

    public String getAdId(Activity activity) {
        return activity.getString(resId);
    }

    public int getResId() {
        return resId;
    }

    public String getDescriptionForLog() {
        return descriptionForLog;
    }

    public AdTypeEnum getAdTypeEnum() {
        return adTypeEnum;
    }
}
