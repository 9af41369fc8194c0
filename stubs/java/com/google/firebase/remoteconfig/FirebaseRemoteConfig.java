// Stand-in for Firebase Remote Config, which cannot be had here. An unfetched config: it holds
// no values until a test's own setDefaults call puts some in.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private final Map<String, Object> mValues = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        Object value = mValues.get(key);
        // Only "true" counts; Firebase also takes 1, yes, on and others.
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    public void setDefaults(Map<String, Object> defaults) {
        mValues.putAll(defaults);
    }
}
