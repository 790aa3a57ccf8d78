/*
 * Runs app upgrade steps one version at a time. For each step it loads a migrator class by a
 * naming convention and executes it if such a class exists.
 */
package quaderix.commonmodule.appversionmigrator;

import quaderix.commonmodule.services.LogService;

public class AppVersionMigrator {

    /**
     * Nothing runs when the installed version is unknown (null) or already at or above the current
     * one. Otherwise steps run in ascending order; for example, installed 3 and current 5 try 3→4
     * and then 4→5. An exception thrown by a migrator is not caught here, so it ends the loop and
     * later steps are skipped.
     */
    public static void updateVersion(Package appPackage, Integer installedAppVersion, int currentAppVersion) {
        if (installedAppVersion==null || installedAppVersion >= currentAppVersion) {
            return;
        }
        for (int i = installedAppVersion; i < currentAppVersion; i++) {
            final int fromVersion=i;
            final int toVersion =i+1;
            AbstractVersionMigrator migratorObject = getMigratorObject(appPackage, fromVersion, toVersion);
            if (migratorObject != null) {
                LogService.i(AppVersionMigrator.class, "Ugrade app from " + fromVersion + " to " + toVersion);
                migratorObject.execute();
                LogService.i(AppVersionMigrator.class, "Ugrade app from " + fromVersion + " to " + toVersion + " ==> OK");
            }
        }
    }

    /**
     * Builds the name from the given package, so package app.pkg with 3 and 4 gives
     * app.pkg.VersionMigratorFrom_3_To_4. Each of these lands in the catch and yields null, which
     * means the step is skipped: a missing class, a failed newInstance (which needs an accessible
     * no-argument constructor), or a class that is not an AbstractVersionMigrator.
     */
    private static AbstractVersionMigrator getMigratorObject(Package appPackage, int fromVersion, int toVersion) {
        try {
            String fullClassName = appPackage.getName() + ".VersionMigratorFrom_" + fromVersion + "_To_" + toVersion;
            Class<?> migratorClass = Class.forName(fullClassName);
            if (migratorClass != null) {
                return (AbstractVersionMigrator) migratorClass.newInstance();
            }
        } catch (Exception ex) {
            // no migrator for this step
        }
        return null;
    }
}
