/*
 * Draws the app's home-screen widget and connects its two text buttons to the app's launcher
 * activity. On each update, onUpdate reads the settings stored under the "CAR_FIND_SETTINGS" key
 * and inflates the widget layout named by the saved template. It then attaches two PendingIntents
 * built from one shared launcher intent. The template also decides which activity the buttons
 * open, the new-look one or the classic one. The action string tells that activity which button
 * was pressed, and the lifecycle overrides only pass through to the framework.
 */
package it.miteto.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import it.miteto.MainActivity;
import it.miteto.R;
import it.miteto.TemplateEnum;
import it.miteto.newlook.NewLookMainActivity;
import it.miteto.settings.MiteToSettings;

public class MyWidgetProvider extends AppWidgetProvider {
    private static final String PROVIDER_LOG = "WIDGET_PROVIDER";

    /**
     * AppWidgetProvider.onReceive dispatches the widget update broadcast to onUpdate, so calling
     * super here is what keeps onUpdate running.
     */
    @Override
    public void onReceive(Context pContext, Intent pIntent) {
        super.onReceive(pContext, pIntent);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context pContext, AppWidgetManager pAppWidgetManager, int pAppWidgetId, Bundle pNewOptions) {
        super.onAppWidgetOptionsChanged(pContext, pAppWidgetManager, pAppWidgetId, pNewOptions);
    }

    @Override
    public void onDeleted(Context pContext, int[] pAppWidgetIds) {
        super.onDeleted(pContext, pAppWidgetIds);
    }

    @Override
    public void onEnabled(Context pContext) {
        super.onEnabled(pContext);
    }

    @Override
    public void onDisabled(Context pContext) {
        super.onDisabled(pContext);
    }

    @Override
    public void onRestored(Context pContext, int[] pOldWidgetIds, int[] pNewWidgetIds) {
        super.onRestored(pContext, pOldWidgetIds, pNewWidgetIds);
    }

    @Override
    public void onUpdate(Context pContext, AppWidgetManager pAppWidgetManager, int[] pAppWidgetIds) {
        // This is for refreshing the views of all App Widget.
        MiteToSettings settings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        // Each widget id gets its own RemoteViews with both click handlers before it is pushed; an
        // empty id array means no widget is updated.
        for (int i = 0; i < pAppWidgetIds.length; i++) {
            // Creating a simple view to attach a pending intent.
            RemoteViews views = new RemoteViews(pContext.getPackageName(), settings.template.getWidget());
            // Attaching pending intent to the button

            views.setOnClickPendingIntent(R.id.textWidgetMemorizza, buildButtonMemorizza(pContext));
            views.setOnClickPendingIntent(R.id.textWidgetTrova, buildButtonTrova(pContext));


            // apply the changes to the widget
            AppWidgetManager mgr = AppWidgetManager.getInstance(pContext);
            mgr.updateAppWidget(pAppWidgetIds[i], views);
        }
    }


    private String getMainClass() {
        // The settings are read again on every call, so the target activity follows whatever
        // template is saved when the button intents are built.
        TemplateEnum templateType = MiteToSettings.get("CAR_FIND_SETTINGS", MiteToSettings.class).template;
        if (templateType.equals(TemplateEnum.NUOVO_STYLE)) {
            return NewLookMainActivity.class.getCanonicalName();
        }else {
            return MainActivity.class.getCanonicalName();
        }

    }

    private Intent getCommonIntent(Context pContext) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(pContext.getPackageName(), getMainClass());
        intent.setComponent(cn);
        // NEW_TASK is needed because the activity is started from the widget host, outside any
        // activity of this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }

    public PendingIntent buildButtonMemorizza(Context pContext) {
        Intent intent = getCommonIntent(pContext);
        // Both PendingIntents share request code 0 and the same component, so only their different
        // actions keep Android from treating them as one; with FLAG_UPDATE_CURRENT, one button's
        // intent would otherwise replace the other's.
        intent.setAction("it.miteto.intent.action.memorizzazione");
        return PendingIntent
                .getActivity(pContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent buildButtonTrova(Context pContext) {
        Intent intent = getCommonIntent(pContext);
        // The launched activity can read this "trova" action to tell this button apart from the
        // memorizza one.
        intent.setAction("it.miteto.intent.action.trova");
        return PendingIntent
                .getActivity(pContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
