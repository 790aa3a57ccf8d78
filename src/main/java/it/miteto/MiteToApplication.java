/*
 * Configures the shared AurumApplication base for this app. Firebase is initialised before the
 * base onCreate runs, and the preference service is the AppPreferences singleton. Billing is on
 * with a null license key. The base class also receives the installed version code and the package
 * that holds VersionMigratorFrom_268_To_269.
 */
package it.miteto;

import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;

import it.miteto.appversionmigrator.VersionMigratorFrom_268_To_269;
import miteto.core.AppPreferences;
import quaderix.commonmodule.application.AurumApplication;

public class MiteToApplication extends AurumApplication<AppPreferences> {

    @Override
    public void onCreate() {
        // On a device FirebaseInitProvider has done this already (then this is a no-op).
        FirebaseApp.initializeApp(this);
        // Because the initialisation comes first, a default FirebaseApp already exists when any of
        // the base class's startup code runs.
        super.onCreate();
    }

    @Override
    protected AppPreferences getPreferenceService() {
        return AppPreferences.getInstance();
    }

    /**
     * No key: the purchases go through the store's own billing.
     */
    @Override
    public String getLicenseKey() {
        return null;
    }

    @Override
    public boolean isAppBillingEnabled() {
        return true;
    }

    @Override
    public int getVersionCode() {
        try {
            // Reads the int versionCode of this app's own installed package; a missing package is
            // rethrown unchecked.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onLastVersionIsNull(int currentVersionCode) {
    }

    @Override
    protected Package getAppVersionUpdatePackage() {
        return VersionMigratorFrom_268_To_269.class.getPackage();
    }
}
