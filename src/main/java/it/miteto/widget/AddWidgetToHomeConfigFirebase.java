package it.miteto.widget;

import androidx.annotation.Keep;

import quaderix.commonmodule.firebase_utilities.RemoteConfigBase;

/**
 * Reads the "add_widget_to_home" remote config value as an AddWidgetToHomeFirebaseConfigDTO.
 */
@Keep
public class AddWidgetToHomeConfigFirebase extends RemoteConfigBase {
    public AddWidgetToHomeConfigFirebase() {
        super("add_widget_to_home");
    }

    /**
     * With no remote value the promotion is off.
     */
    public AddWidgetToHomeFirebaseConfigDTO get() {
        if (getJsonObjectRoot() != null) {
            return gson.fromJson(getJsonObjectRoot().toString(), AddWidgetToHomeFirebaseConfigDTO.class);
        }
        return new AddWidgetToHomeFirebaseConfigDTO();
    }
}
