package quaderix.commonmodule.activitylistener.abstracts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A listener of an activity's lifecycle, registered through IActivityListener.callbacks(); the
 * application calls the listeners of an activity in the order of getOrderToRun().
 */
public abstract class AbstractActivityListener implements Comparable<AbstractActivityListener> {

    /**
     * Lower values run first.
     */
    protected abstract int getOrderToRun();

    /**
     * Every hook is empty, so a listener overrides only those it needs.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public int compareTo(AbstractActivityListener other) {
        // Integer.compare cannot overflow the way a subtraction could, e.g. Integer.MIN_VALUE
        // minus 1. Equal orders compare as equal.
        return Integer.compare(getOrderToRun(), other.getOrderToRun());
    }
}
