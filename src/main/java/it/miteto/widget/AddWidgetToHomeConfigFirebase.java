package it.miteto.widget;

import androidx.annotation.Keep;

import quaderix.commonmodule.firebase_utilities.RemoteConfigBase;
import quaderix.commonmodule.utils.CommonFirebaseConfigKeys;

/**
 * Reads the "SHOW_ADD_WIDGET_TO_HOME" remote config value as an AddWidgetToHomeFirebaseConfigDTO.
 */
@Keep
public class AddWidgetToHomeConfigFirebase extends RemoteConfigBase {
    public AddWidgetToHomeConfigFirebase() {
        super(CommonFirebaseConfigKeys.SHOW_ADD_WIDGET_TO_HOME);
    }

    /**
     * With no remote value the promotion is off.
     */
    public AddWidgetToHomeFirebaseConfigDTO get() {
        // null means no remote value. The JSON goes through its string form for Gson.
        if (getJsonObjectRoot() != null) {
            return gson.fromJson(getJsonObjectRoot().toString(), AddWidgetToHomeFirebaseConfigDTO.class);
        }
        // The DTO's defaults leave the promotion off.
        return new AddWidgetToHomeFirebaseConfigDTO();
    }
}
