package it.miteto.appversionmigrator;

import android.content.Context;

import miteto.core.AppPreferences;

import quaderix.commonmodule.appversionmigrator.AbstractVersionMigrator;

/**
 * Only records a flag showing this step ran; errors are ignored.
 */
public class VersionMigratorFrom_268_To_269 extends AbstractVersionMigrator {
    @Override
    protected void execute(Context context) {
        try {
            // flag che indice che ha effettuato la modifica
            AppPreferences.getInstance().saveOrUpdate("From_268_To_269", true);
        } catch (Exception ex) {
            // in caso cancellare la shared preferences gestire l'eccezione
        }
    }
}
