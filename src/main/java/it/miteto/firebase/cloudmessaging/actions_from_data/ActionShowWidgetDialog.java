/*
 * Maps the payload's widget name to a WidgetEnum and asks WidgetPinHelper to add that widget.
 */
package it.miteto.firebase.cloudmessaging.actions_from_data;

import android.app.Activity;

import app.helpers.WidgetPinHelper;
import it.miteto.widget.WidgetEnum;

import java.util.Map;

public class ActionShowWidgetDialog extends AbstractActionsFromCloudMessagingData {
    private static final String KEY_WIDGET_ENUM = "firebase_action_widget_enum";

    @Override
    protected void _execute(Activity activity, Map<String, String> dataMap) {
        if (dataMap.containsKey(KEY_WIDGET_ENUM)) {
            String res = dataMap.get(KEY_WIDGET_ENUM);
            // valueOf throws for a null name or one that matches no constant; the base class logs
            // that exception and no widget is requested.
            WidgetEnum widgetEnum = WidgetEnum.valueOf(res);
            if (widgetEnum != null)
                WidgetPinHelper.requestAddWidget(activity, widgetEnum);
        }
    }
}
