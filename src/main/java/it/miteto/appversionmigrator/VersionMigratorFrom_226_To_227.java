package it.miteto.appversionmigrator;

import android.content.Context;

import base.SharedPreferenceHelper;

import miteto.core.AppPreferences;

import app.helpers.ImageUtils;

import it.miteto.widget.WidgetEnum;

import migration.VersionMigrator;

/**
 * Clears the statistics preferences and marks the step as done, then turns off the simple widget;
 * any failure is swallowed so the migration never blocks startup.
 */
public class VersionMigratorFrom_226_To_227 extends VersionMigrator {
    @Override
    protected void migrate(Context context) {
        try {
            // pulisco le preferenze delle statistiche
            SharedPreferenceHelper.INSTANCE.clearPreferences("STATISTICS_PREFERENCE");
            AppPreferences.getInstance().putBoolean("From_226_To_227", true);

            // elimino il widget semplice
            ImageUtils.setWidgetUsed(WidgetEnum.WIDGET_SEMPLICE, false);

        } catch (Exception ex) {
            // in caso cancellare la shared preferences gestire l'eccezione
        }
    }
}
