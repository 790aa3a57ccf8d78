package it.miteto.appversionmigrator;

import android.content.Context;

import miteto.core.AppPreferences;

import app.helpers.ImageUtils;

import it.miteto.widget.WidgetEnum;

import quaderix.commonmodule.appversionmigrator.AbstractVersionMigrator;

/**
 * Clears the statistics preferences and marks the step as done, then turns off the simple widget;
 * any failure is swallowed so the migration never blocks startup.
 */
public class VersionMigratorFrom_226_To_227 extends AbstractVersionMigrator {
    @Override
    protected void execute(Context context) {
        try {
            // pulisco le preferenze delle statistiche
            AppPreferences.getInstance().remove("STATISTICS_PREFERENCE");
            AppPreferences.getInstance().saveOrUpdate("From_226_To_227", true);

            // elimino il widget semplice
            ImageUtils.setWidgetUsed(WidgetEnum.WIDGET_SEMPLICE, false);

        } catch (Exception ex) {
            // in caso cancellare la shared preferences gestire l'eccezione
        }
    }
}
