/*
 * Template for cloud-messaging actions: execute skips null or empty data and logs any exception
 * from the subclass instead of propagating it.
 */
package it.miteto.firebase.cloudmessaging.actions_from_data;

import android.app.Activity;

import quaderix.commonmodule.services.LogService;

import java.util.Map;

public abstract class AbstractActionsFromCloudMessagingData {

    public void execute(Activity activity, Map<String, String> dataMap) {
        try {
            if (dataMap != null && !dataMap.isEmpty())
                _execute(activity, dataMap);
        } catch (Exception e) {
            LogService.e(getClass(), e);
        }
    }

    /**
     * Called only with a non-null, non-empty map.
     */
    protected abstract void _execute(Activity activity, Map<String, String> dataMap);
}
