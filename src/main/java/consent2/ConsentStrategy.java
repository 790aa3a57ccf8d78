/*
 * Common contract for the consent strategies that ConsentManager switches between.
 */
package consent2;

import android.app.Activity;

public interface ConsentStrategy {
    boolean canRequestAds();

    void show(Activity activity, String publisherId, boolean showRegardless);

    void resetAndShow(Activity activity, String publisherId);
}
