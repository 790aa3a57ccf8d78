/*
 * Replays actions carried in stored cloud-messaging data payloads on an activity.
 * containsActionKey decides whether a payload, given as a map or a Bundle, names an action.
 * manageData reads persisted payloads keyed by receipt timestamp and runs the dialog action for
 * each payload no older than four hours. It then clears the store whether or not anything ran or
 * failed, so each payload is handled at most once.
 */
package it.miteto.firebase.cloudmessaging;

import android.app.Activity;
import android.os.Bundle;

import quaderix.commonmodule.services.LogService;
import app.util2.StringUtils;

import it.miteto.firebase.cloudmessaging.actions_from_data.ActionShowMessageDialog;
import it.miteto.firebase.cloudmessaging.actions_from_data.ActionShowWidgetDialog;
import it.miteto.settings.CloudMessagingPersistentData;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ManageDataFromCloudMessaging {
    private static final String ACTION_KEY = "firebase_action_key";

    public static boolean containsActionKey(Map<String, String> map) {
        // True only for a non-null map whose action key maps to a non-empty string; a null, empty
        // or missing value gives false.
        return map != null && !map.isEmpty() && map.containsKey(ACTION_KEY) && StringUtils.isNotEmpty(map.get(ACTION_KEY));
    }

    public static boolean containsActionKey(Bundle bundle) {
        // Bundle variant: a missing value falls back to an empty string, so it reads as no action.
        return bundle != null && !bundle.isEmpty() && bundle.containsKey(ACTION_KEY) && StringUtils.isNotEmpty(bundle.getString(ACTION_KEY, ""));
    }

    public static void manageData(Activity activity) {
        // Map keys are treated as millisecond timestamps, since they are subtracted from
        // currentTimeMillis.
        CloudMessagingPersistentData cmpd = CloudMessagingPersistentData.get("CMPD", CloudMessagingPersistentData.class);
        try {
            Map<Long, Map<String, String>> map = cmpd.getMap();
            if (!map.isEmpty()) {
                for (Long timestamp : map.keySet()) {
                    long sub = System.currentTimeMillis() - timestamp;
                    long diffInHour = TimeUnit.MILLISECONDS.toHours(sub);
                    // Hours are truncated: a payload 4 h 59 min old gives 4 and still runs, while
                    // one 5 h old is skipped. A timestamp in the future gives a negative
                    // difference and also runs.
                    if (diffInHour <= 4L) {
                        Map<String, String> dataMap = map.get(timestamp);
                        if (containsActionKey(dataMap)) {
                            String action = dataMap.get(ACTION_KEY);
                            if (StringUtils.isNotEmpty(action)) {
                                // Names are trimmed before matching; unknown names are ignored
                                // without logging.
                                switch (action.trim()) {
                                    case "firebase_action_show_widget_dialog":
                                        new ActionShowWidgetDialog().execute(activity, dataMap);
                                        break;
                                    case "firebase_action_show_message_dialog":
                                        new ActionShowMessageDialog().execute(activity, dataMap);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining payloads, and the finally block still clears the
            // map.
            LogService.e(ManageDataFromCloudMessaging.class, e);
        } finally {
            //Indipendentemente da tutto resetto la mappa in modo che non continui a propagare azioni se ce ne sono o se va in errore l'esecuzione.
            cmpd.clearMap();
        }
    }
}
