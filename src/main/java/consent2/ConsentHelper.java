package consent2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads what the consent form leaves for the ad networks: the IAB TCF values in the default
 * preferences.
 */
class ConsentHelper {

    static boolean isConsentRequired(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Only the value 1 means GDPR applies. An absent value or 0 means no consent is required.
        return prefs.getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /**
     * Personalised ads need consent to purposes 1, 3 and 4; the string holds one 0/1 per purpose.
     */
    static boolean canPersonalize(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String purposes = prefs.getString("IABTCF_PurposeConsents", "");
        // Indexes 0, 2 and 3 are purposes 1, 3 and 4. For example, "1011" passes and "1101" fails.
        // A shorter string never passes.
        return purposes.length() >= 4 && purposes.charAt(0) == '1' && purposes.charAt(2) == '1' && purposes.charAt(3) == '1';
    }
}
