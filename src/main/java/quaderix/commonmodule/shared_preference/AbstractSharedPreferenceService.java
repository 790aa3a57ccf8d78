/*
 * Keeps app settings in one private SharedPreferences file named after the application package,
 * opened from the application context. It offers typed save and read helpers. Every write uses its
 * own editor and apply(), which updates memory at once and writes to disk in the background. Sets
 * are stored as one comma-joined string and objects as Gson JSON, and both are read back through
 * getString. Built on these helpers are counters and timestamps for app opens, a day sum and the
 * last interstitial time. Each of these reads a value, changes it and writes it back, with no
 * locking between the steps.
 */
package quaderix.commonmodule.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

import quaderix.commonmodule.application.AurumApplication;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractSharedPreferenceService {
    public static final String COUNT_APP_OPEN = "COUNT_APP_OPEN";
    public final static String APP_BE_ID_LIST = "APP_BE_ID_LIST";
    protected final SharedPreferences prefs;
    private final Gson gson;

    protected AbstractSharedPreferenceService() {
        Context context = AurumApplication.getContext();
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        gson = new Gson();

    }

    protected abstract String getPackageName();

    public void saveOrUpdate(String name, Set<String> value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, fromSetToString(value));
        editor.apply();
    }

    /**
     * Objects are stored as their JSON string, so getObject can read them back with the same Gson
     * instance. String and Set arguments pick their own overloads, not this one.
     */
    public void saveOrUpdate(String name, Object value) {
        saveOrUpdate(name, gson.toJson(value));
    }

    public void saveOrUpdate(String name, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public void saveOrUpdate(String name, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public void saveOrUpdate(String name, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    /**
     * Callers passing a primitive long, such as increasesCountOpenApp and the timestamp setters,
     * are boxed into this overload.
     */
    public void saveOrUpdate(String name, Long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public void remove(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(name);
        editor.apply();
    }

    /**
     * Returns null when the key was never stored, and an empty set when an empty set was stored.
     */
    public Set<String> getSet(String name) {
        return fromStringToSet(prefs.getString(name, null));
    }

    public String getString(String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return prefs.getBoolean(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        return prefs.getInt(name, defaultValue);
    }

    public Long getLong(String name, long defaultValue) {
        return prefs.getLong(name, defaultValue);
    }

    /**
     * Returns null when nothing is stored under the name.
     */
    public <T> T getObject(String name, Class<T> clazz) {
        String value = getString(name, null);
        return value == null ? null : gson.fromJson(value, clazz);
    }

    // Sets are stored as a single comma-separated string
    private String fromSetToString(Set<String> set) {
        // Joins elements with a comma after the first one: {"a","b"} becomes "a,b", an empty set
        // becomes "" and a null set stays null.
        StringBuilder sb = null;
        if (set != null) {
            sb = new StringBuilder();
            for (String a : set) {
                if (!sb.toString().equals(""))
                    sb.append(",");
                sb.append(a);
            }
        }
        return sb == null ? null : sb.toString();
    }

    private Set<String> fromStringToSet(String str) {
        Set<String> set = null;
        if (str != null) {
            set = new HashSet<>();
            // Empty pieces are dropped, so "" gives an empty set and "a,,b" gives {"a","b"}.
            for (String a : str.split(",")) {
                if (!a.equals(""))
                    set.add(a);
            }
        }
        return set;
    }

    public long getCountOpenApp() {

        return getLong(COUNT_APP_OPEN, 0L);
    }

    public long increasesCountOpenApp() {
        long count = getCountOpenApp();
        count++;
        saveOrUpdate(COUNT_APP_OPEN, count);
        return count;
    }

    /**
     * Returns the previous open time and records now. The first call ever sees the -1 default and
     * returns null.
     */
    public Date getAndSetLastOpenApp() {
        Long lastVolta = getLong("LAST_OPEN_APP", -1L);
        saveOrUpdate("LAST_OPEN_APP", System.currentTimeMillis());
        return lastVolta > -1 ? new Date(lastVolta) : null;
    }

    /**
     * Starts at 1 when nothing is stored, so the first increaseDaysSum stores 2.
     */
    public int getDaysSum() {
        return getInt("X_D_S", 1);
    }

    public void increaseDaysSum() {
        int daySum = getDaysSum();
        daySum++;
        saveOrUpdate("X_D_S", daySum);
    }

    public Date getLastOpenApp() {
        Long lastVolta = getLong("LAST_OPEN_APP", -1L);
        return lastVolta > -1 ? new Date(lastVolta) : null;
    }

    public void setLastGlobalInterstitialShow() {
        saveOrUpdate("last_global_interstitial_show", System.currentTimeMillis());
    }

    /**
     * Returns -1 when setLastGlobalInterstitialShow has never run.
     */
    public long getLastGlobalInterstitialShow() {
        return getLong("last_global_interstitial_show", -1L);
    }
}
