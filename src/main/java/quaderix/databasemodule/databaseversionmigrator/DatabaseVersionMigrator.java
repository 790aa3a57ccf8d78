package quaderix.databasemodule.databaseversionmigrator;

import quaderix.commonmodule.appversionmigrator.AbstractVersionMigrator;

import app.util.Logger;

public class DatabaseVersionMigrator {
    /**
     * Loads the migration class named by convention, e.g. package "p", versions 3 and 4 give
     * "p.DbVersionFrom3To4". Any failure to find, instantiate or cast yields null.
     */
    private static AbstractVersionMigrator getMigratorObject(Package aPackage, int oldVersion, int newVersion) {
        try {
            return (AbstractVersionMigrator) Class.forName(aPackage.getName() + ".DbVersionFrom" + oldVersion + "To" + newVersion).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static void updateVersion(Package aPackage, Integer oldDatabaseVersion, int newDatabaseVersion) {
        if (oldDatabaseVersion != null && oldDatabaseVersion < newDatabaseVersion) {
            // Steps one version at a time, so upgrading 2 to 5 tries 2→3, 3→4 and 4→5 in that
            // order. A missing step class is skipped, and a failing step is logged and rethrown,
            // so the later steps do not run.
            for (int actualVersion = oldDatabaseVersion; actualVersion < newDatabaseVersion; actualVersion++) {
                AbstractVersionMigrator classObject = getMigratorObject(aPackage, actualVersion, actualVersion + 1);
                if (classObject != null) {
                    try {
                        classObject.execute();
                    } catch (Exception e) {
                        Logger.error(DatabaseVersionMigrator.class, e);
                        throw e;
                    }
                }
            }
        }
    }

}
