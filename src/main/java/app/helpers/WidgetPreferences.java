/*
 * Sends widget-related analytics through Prefs, and logs and swallows any failure.
 */
package app.helpers;

import app.util2.Prefs;
import it.miteto.widget.WidgetEnum;
import app.util.Logger;

public abstract class WidgetPreferences extends Prefs {

    public static void logPosizioneNonMemorizzata() {
        try {
            Prefs.logEvent("posizione_non_memorizzata",null);
        }
        catch (Exception e){
            Logger.logThrowable(WidgetPreferences.class,e);
        }
    }

    /**
     * Only WIDGET_SEMPLICE has a property name. Any other value leaves param null, so nothing is
     * sent.
     */
    public static void saveWidgetUsage(WidgetEnum widgetEnum, boolean enabled) {
        try {
            String param=null;
            if(widgetEnum==WidgetEnum.WIDGET_SEMPLICE)param="usa_widget_semplice";
            if(param!=null)
                Prefs.setUserProperty(param,String.valueOf(enabled));
        }
        catch (Exception e){
            Logger.logThrowable(WidgetPreferences.class,e);
        }
    }
}
