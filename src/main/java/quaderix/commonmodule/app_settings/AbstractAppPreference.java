/*
 * Reads app settings from the default SharedPreferences. String settings fall back to a string
 * resource of the same name; boolean settings fall back to the caller's default instead.
 */
package quaderix.commonmodule.app_settings;

import android.content.Context;
import android.preference.PreferenceManager;

import quaderix.commonmodule.application.AurumApplication;

public class AbstractAppPreference {
    
    private static String getDefault(String name) {
        Context context = AurumApplication.getContext();
        String packageName = context.getPackageName();
        return context.getString(context.getResources().getIdentifier(name, "string", packageName));
    }

    public static String getString(String name) {
        String msg = PreferenceManager.getDefaultSharedPreferences(AurumApplication.getContext()).getString(name, null);
        if (msg == null) {
            // An absent preference falls back to the resource; a missing resource gives identifier
            // 0, and getString then throws.
            msg = getDefault(name);
        }
        return msg;
    }

    protected static boolean getBoolean(String name, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(AurumApplication.getContext()).getBoolean(name, def);
    }

    protected static int getInt(String name) {
        // Throws NumberFormatException when the stored or default text is not a whole number.
        return Integer.parseInt(getString(name));
    }
}
