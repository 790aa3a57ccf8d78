/*
 * Copies the car position kept in the "CAR_FIND_SETTINGS" preference into the location-history
 * table as a new row. If there is no stored setting, or the position already matches the newest
 * history row, it does nothing.
 */
package it.miteto.appversionmigrator;

import it.miteto.database.dao.LocationHistoryDao;

import android.content.Context;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.settings.MiteToSettings;

import quaderix.commonmodule.appversionmigrator.AbstractVersionMigrator;

public class VersionMigratorFrom_118_To_119 extends AbstractVersionMigrator {
    @Override
    protected void execute(Context context) {

        // salvo la posizione dell'auto nella history
        MiteToSettings miteToSettings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);

        // With no saved settings there is no position to carry over.
        if (miteToSettings == null)
            return;

        // se la posizione è la stessa non lo salvo
        LocationHistoryEntity locationHistoryEntity = LocationHistoryDao.getInstance().getLastLocation();
        // Only the newest history row is compared, so the same position found further back in
        // history still gets a new row.
        if (locationHistoryEntity != null && isSameLocation(miteToSettings, locationHistoryEntity))
            return;

        // The new row has no date, no image file and an empty title, and precision is fixed at 12.
        // Its coordinates are the String.valueOf form of the settings values, the same form
        // isSameLocation compares.
        locationHistoryEntity = new LocationHistoryEntity();
        locationHistoryEntity.date = null;
        locationHistoryEntity.fileName = null;
        locationHistoryEntity.title = "";
        locationHistoryEntity.latitude = String.valueOf(miteToSettings.latitude);
        locationHistoryEntity.longitude = String.valueOf(miteToSettings.longitude);
        locationHistoryEntity.precision = 12;
        locationHistoryEntity.save();

    }

    /**
     * Compares by exact text, so the entity's stored strings must match String.valueOf of the
     * setting numbers character for character.
     */
    private boolean isSameLocation(MiteToSettings settings, LocationHistoryEntity locationHistoryEntity) {
        return String.valueOf(settings.latitude).equals(locationHistoryEntity.latitude) && String.valueOf(settings.longitude).equals(locationHistoryEntity.longitude);
    }
}
