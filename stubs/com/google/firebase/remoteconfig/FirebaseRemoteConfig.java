// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served here
// and whose server can't be had. The server's values are the ones the person running the app gives, as
// the console would: a JSON object of keys and values in the file that the environment variable
// REMOTE_CONFIG names. fetchAndActivate/activate activate them; a getter gives an activated value
// before the default the app sets.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(defaultsMap);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    /** Activates the server's values; true when they differ from the ones active before. */
    public Task<Boolean> activate() {
        String file = System.getenv("REMOTE_CONFIG");
        if (file == null) {
            return Tasks.forResult(false);
        }
        Map<String, Object> served = new HashMap<>();
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                served.put(key, json.get(key));
            }
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            boolean changed = !served.equals(activated);
            activated.clear();
            activated.putAll(served);
            return Tasks.forResult(changed);
        }
    }

    /** No server pushes updates: the listener is kept by nobody. */
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        return () -> { };
    }

    public String getString(String key) {
        Object value;
        synchronized (defaults) {
            value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        }
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Only "true", in any letter case, counts as true here; Firebase also takes values such as "1"
     * or "yes".
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
