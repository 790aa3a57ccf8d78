package it.miteto.appversionmigrator;

import android.content.Context;

import miteto.core.AppPreferences;

import migration.VersionMigrator;

/**
 * Only records a flag showing this step ran; errors are ignored.
 */
public class VersionMigratorFrom_268_To_269 extends VersionMigrator {
    @Override
    protected void migrate(Context context) {
        try {
            // flag che indice che ha effettuato la modifica
            AppPreferences.getInstance().putBoolean("From_268_To_269", true);
        } catch (Exception ex) {
            // in caso cancellare la shared preferences gestire l'eccezione
        }
    }
}
