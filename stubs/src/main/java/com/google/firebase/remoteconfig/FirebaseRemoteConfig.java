// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig
// (the Firebase Remote Config library is not available here). A small local replacement with no
// server behind it:
// - getInstance() always returns the same instance.
// - setDefaultsAsync(Map) stores in-app defaults; setConfigSettingsAsync stores the settings.
//   Both return an already completed Task.
// - fetchAndActivate() returns an already failed Task<Boolean>: there is no server to fetch from,
//   as on a device that cannot reach Firebase, so the app keeps its own values.
// - getString/getBoolean/getDouble answer from the defaults, which are kept as strings; a key with
//   no value gives "", false or 0. getBoolean is true for "true", "1", "yes", "y" or "on" (any case)
//   and getDouble parses the text; text that does not convert gives false or 0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the in-app defaults. Values are kept as their string form; null values are skipped. */
    public Task<Void> setDefaultsAsync(Map<String, Object> newDefaults) {
        Map<String, String> copy = new HashMap<>();
        if (newDefaults != null) {
            for (Map.Entry<String, Object> e : newDefaults.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    copy.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(copy);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        if (settings == null) {
            throw new NullPointerException("settings");
        }
        synchronized (this) {
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    /** Fails at once: there is no server to fetch from, so nothing is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IllegalStateException("no Remote Config server to fetch from"));
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        if (value == null) {
            return false;
        }
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "true":
            case "1":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }

    public double getDouble(String key) {
        String value = value(key);
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized String value(String key) {
        return key == null ? null : defaults.get(key);
    }

    @Override
    public synchronized String toString() {
        return "FirebaseRemoteConfig(stand-in)[keys=" + Collections.unmodifiableSet(defaults.keySet())
                + ", " + settings + "]";
    }
}
