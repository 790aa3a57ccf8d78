/*
 * Asks the launcher to pin the app's home-screen widget, normally only once.
 * requestAddWidgetIfNeeded checks the platform version and that the activity is still alive, then
 * asks shouldShowAddWidget before calling requestPinAppWidget. It stores the time of the request,
 * and that stored time makes later non-forced checks return false.
 */
package app.helpers;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import miteto.core.AppPreferences;
import it.miteto.settings.MiteToSettings;
import it.miteto.widget.WidgetEnum;
import it.miteto.widget.MyWidgetProvider;
import app.util.Logger;

public abstract class WidgetPinHelper {


    /**
     * Needs Android O or later, at least one recorded app open and a mapped provider class. After
     * that, force wins. Without force, the dialog must never have been shown and the widget must
     * not be in use, because && binds before ||.
     */
    private static boolean shouldShowAddWidget(WidgetEnum provider,boolean force) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)return false;
        AppPreferences prefs=AppPreferences.getInstance();
        long appOpenCount=prefs.getCountOpenApp();
        if(appOpenCount<=0L)return false;

        Class widgetClass=getWidgetProviderClass(provider);
        if(widgetClass==null)return false;

        MiteToSettings miteToSettings= PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        if(force ||miteToSettings.lastShowAddWidgetDialog==0L && !miteToSettings.usaWidget(provider))return true;
        return false;
    }

    /**
     * Only WIDGET_SEMPLICE maps to a provider. Any other value gives null, which blocks the
     * request.
     */
    private static Class getWidgetProviderClass(WidgetEnum provider) {
        switch (provider){
            case WIDGET_SEMPLICE: return MyWidgetProvider.class;
            default:break;
        }
        return null;
    }
    public static void requestAddWidget(Activity activity, WidgetEnum widgetEnum) {
        requestAddWidgetIfNeeded(activity,widgetEnum,false);
    }

    public static void requestAddWidgetIfNeeded(Activity activity, WidgetEnum widgetEnum,boolean force) {
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                boolean isActivityActive=!activity.isDestroyed() && !activity.isFinishing();

                // shouldShowAddWidget runs first, so its settings read happens even when the
                // activity is finishing.
                if(shouldShowAddWidget(widgetEnum,force) && isActivityActive){

                    AppWidgetManager appWidgetManager = activity.getSystemService(AppWidgetManager.class);
                    Class clazz=getWidgetProviderClass(widgetEnum);
                    ComponentName myProvider = new ComponentName(activity,clazz);
                    if (appWidgetManager.isRequestPinAppWidgetSupported()) {

                        // Crea un Intent per ricevere la risposta se l'utente conferma l'aggiunta del widget
                        Intent confirmIntent = new Intent(activity, activity.getClass());
                        // The callback is an immutable broadcast with request code 7778, aimed at
                        // the calling activity's class.
                        PendingIntent successCallback = PendingIntent.getBroadcast(activity, 7778, confirmIntent, PendingIntent.FLAG_IMMUTABLE);
                        // Usa la classe AppWidgetManager per richiedere l'aggiunta del widget
                        Bundle extras = new Bundle();
                        appWidgetManager.requestPinAppWidget(myProvider, extras, successCallback);

                        // The time is stored only when pinning is supported, so on launchers
                        // without support the check passes again next time.
                        MiteToSettings miteToSettings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
                        miteToSettings.lastShowAddWidgetDialog = System.currentTimeMillis();
                        miteToSettings.save();
                    }
                }
            }
        }
        catch (Exception ex){
            // Any failure is logged and swallowed.
            Logger.logThrowable(WidgetPinHelper.class,ex);
        }
    }
}
